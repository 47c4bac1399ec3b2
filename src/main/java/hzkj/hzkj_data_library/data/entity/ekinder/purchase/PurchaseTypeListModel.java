/*
 * Carries the purchase types; obj is a flat list whose rows pair an int id and a name with a count
 * kept as a string.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the purchase types.
 */
public class PurchaseTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public int id;
            public String name;
            /**
             * Parse count before using it as a number.
             */
            public String count;
        }
    }
}
