/*
 * A plain data holder: parsing fills the public fields and nothing here checks or changes them.
 * The rows arrive as an ArrayList in obj.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the stock of a goods item per warehouse.
 */
public class StoreShopInfoListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String goods_id;
            public String goods_name;
            /**
             * handy_cnt is text, so a count sent as 5 or "5" parses the same way, and callers must
             * convert it before any arithmetic.
             */
            public String handy_cnt;
            public String pic_url;
            public String wh_name;
        }
    }
}
