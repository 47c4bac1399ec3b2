/*
 * ObjModel has no fields, so any keys inside obj are dropped on parsing; only success and message
 * carry the result.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

/**
 * Logout answer {msg: {success, message, obj}}.
 */
public class UserLoginModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
        }
    }
}
