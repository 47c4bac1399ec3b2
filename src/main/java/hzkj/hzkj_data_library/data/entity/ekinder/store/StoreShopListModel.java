/*
 * Each list row is one goods item, and spec_goods holds its variants. Each spec carries its own
 * goods_id, goods_code and goods_name beside the row's goods_id, so the two ids must not be
 * confused.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the goods, each with its specs.
 */
public class StoreShopListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String goods_id;
                public String class_path_name;
                public String goods_name;
                public String pic_url;
                public ArrayList<SpecGoodsModel> spec_goods;

                public static class SpecGoodsModel implements Serializable {
                    public String goods_id;
                    public String goods_code;
                    public String goods_name;
                    /**
                     * cart_goods_cnt is an int, unlike the other counts here. A missing key gives
                     * 0, while a non-numeric value such as "" makes Gson reject the parse.
                     */
                    public int cart_goods_cnt;
                    /**
                     * The other counts stay text and accept both bare and quoted numbers, so they
                     * must be parsed before they are compared or added.
                     */
                    public String handy_cnt;
                    public String lend_cnt;
                    public String order_goods_cnt;
                    public String spec;
                }
            }
        }
    }
}
