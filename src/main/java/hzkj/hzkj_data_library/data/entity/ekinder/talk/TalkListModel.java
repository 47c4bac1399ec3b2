/*
 * Each row is one discussion as listed. id and chatroom_id are separate keys, and last_saying_date
 * and status keep the server's text unparsed.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.talk;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the discussions.
 */
public class TalkListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            /**
             * Rows are Serializable, so a chosen row can be put into a Bundle or Intent extra as
             * it is.
             */
            public static class ListModel implements Serializable {
                public String id;
                public String chatroom_id;
                public String last_saying_date;
                public String status;
                public String title;
            }
        }
    }
}
