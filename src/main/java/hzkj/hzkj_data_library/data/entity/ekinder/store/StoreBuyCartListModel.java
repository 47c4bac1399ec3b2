/*
 * Carries the cart grouped by goods: each row in msg.obj has a name, a class path and a picture,
 * and spec_goods lists one entry per spec with its goods id and count.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the goods in the cart, by goods and spec.
 */
public class StoreBuyCartListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String class_path_name;
            public String goods_name;
            public String pic_url;
            public boolean select;
            public ArrayList<SpecGoodsModel> spec_goods;

            public static class SpecGoodsModel implements Serializable {
                public String goods_id;
                public String goods_cnt;
                public String spec;
                /**
                 * Each spec has its own select flag beside the row's flag, and nothing here keeps
                 * the two in step.
                 */
                public boolean select;
            }
        }
    }
}
