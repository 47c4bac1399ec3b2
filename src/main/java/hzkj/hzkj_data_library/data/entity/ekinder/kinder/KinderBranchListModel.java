/*
 * Holds the kinder branches as a list at msg.obj beside the success flag and message; each row has
 * id, kindergarten_user_id, name, pic_url and user_name as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.kinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The kinder branch list answer {msg: {success, message, obj: [rows]}}.
 */
public class KinderBranchListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        /**
         * Null until assigned.
         */
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String id;
            public String kindergarten_user_id;
            public String name;
            public String pic_url;
            public String user_name;
        }
    }
}
