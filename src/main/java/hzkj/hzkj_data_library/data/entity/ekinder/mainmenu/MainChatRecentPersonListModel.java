/*
 * Holds the recent chat people at msg.obj.list beside the success flag and message; each row gives
 * user_id, un_id, user_name, cell_phone and pic_url as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.mainmenu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The main chat recent person list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class MainChatRecentPersonListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            /**
             * Null until assigned, so the list needs a check before iteration.
             */
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String cell_phone;
                public String pic_url;
                public String un_id;
                public String user_id;
                public String user_name;
            }
        }
    }
}
