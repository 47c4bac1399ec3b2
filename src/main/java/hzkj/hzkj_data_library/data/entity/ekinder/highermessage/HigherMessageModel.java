/*
 * Holds one page of messages from the higher office: msg.obj.list gives the rows, each with an id,
 * msg_title, msg_src, name, ct_type, check_read and create_date.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.highermessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of messages from the higher office.
 */
public class HigherMessageModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String id;
                public String msg_title;
                public String msg_src;
                public String name;
                public String ct_type;
                /**
                 * The only number in a row; every other field is a string.
                 */
                public int check_read;
                public String create_date;
            }
        }
    }
}
