/*
 * Holds goods rows under obj.list, each with its specs in spec_goods. obj, list and spec_goods all
 * start null, so every level needs a null check.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect area store shop list answer {success, message, obj: {list: [rows]}}.
 */
public class DisinfectAreaStoreShopListModel implements Serializable {
    public String message;
    public ObjModel obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public ArrayList<ListModel> list;

        public static class ListModel implements Serializable {
            public String class_path_name;
            public String goods_name;
            public String pic_url;
            public ArrayList<SpecGoodsModel> spec_goods;

            /**
             * Every _cnt field is a String, so summing or comparing them needs parsing; compared
             * as text, "10" would sort before "9".
             */
            public static class SpecGoodsModel implements Serializable {
                public String goods_code;
                public String goods_id;
                public String handy_cnt;
                public String init_cnt;
                public String month_cnt;
                public String spec;
                public String term_cnt;
                public String week_cnt;
                public String wh_id;
            }
        }
    }
}
