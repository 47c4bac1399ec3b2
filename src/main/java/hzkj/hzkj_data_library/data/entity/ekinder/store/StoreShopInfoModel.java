/*
 * obj is a single object, not a list, so it stays null when the answer has no obj key. Every field
 * inside it is kept as the server's text.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;

/**
 * {msg: {success, message, obj}}: one goods item.
 */
public class StoreShopInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public String class_path_name;
            public String goods_code;
            public String goods_name;
            /**
             * Plain text exactly as sent; nothing here splits or parses it.
             */
            public String in_site_names;
            public String mfr;
            public String pic_url;
        }
    }
}
