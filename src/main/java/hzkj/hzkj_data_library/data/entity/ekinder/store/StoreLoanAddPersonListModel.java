/*
 * Field names match the JSON keys exactly, so renaming one breaks parsing. Every nested class is
 * Serializable as well, because serializing the outer model writes the whole tree.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the people who may check an order.
 */
public class StoreLoanAddPersonListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String user_id;
            public String user_name;
            public String is_default;
        }
    }
}
