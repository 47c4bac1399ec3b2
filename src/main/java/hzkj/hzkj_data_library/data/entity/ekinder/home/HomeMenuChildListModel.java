/*
 * Holds home menu groups: msg carries success, message and a list of groups at obj, each a
 * func_name with its child_list of menu entries.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home menu child list answer {msg: {success, message, obj: [rows]}}.
 */
public class HomeMenuChildListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            /**
             * No initializer, so null until assigned, like obj above; func_cnt is the only number
             * in an entry.
             */
            public ArrayList<ChildListModel> child_list;
            public String func_name;

            public static class ChildListModel implements Serializable {
                public int func_cnt;
                public String func_code;
                public String func_name;
                public String func_sec;
                public String func_url;
                public String id;
                public String type;
            }
        }
    }
}
