/*
 * Carries the purchase applications as rows in msg.obj.list, each with an int id and inst_id plus
 * the creation time, creator name and status as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the purchase applications.
 */
public class PurchaseListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                /**
                 * Unlike most ids in these models, id here is an int, so an unset id reads as
                 * zero.
                 */
                public int id;
                public int inst_id;
                public String create_time;
                public String creator_name;
                public String status;
            }
        }
    }
}
