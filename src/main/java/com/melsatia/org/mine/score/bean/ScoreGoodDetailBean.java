/*
 * Holds the full data for one exchangeable goods item. obj has the same fields as a row of
 * ScoreExchangeFragmentBean. It adds two lists of attachments: goodsImages and goodsDesc. Both
 * attachment classes have identical fields: the attachment's id and name, the context it belongs
 * to, its purpose, creator, stored path, download and comment counts, and a URL. They are separate
 * types only so that each JSON list maps to its own class.
 */
package com.melsatia.org.mine.score.bean;

import java.util.List;

public class ScoreGoodDetailBean {

    public boolean success;
    public Object message;
    public ObjBean obj;

    public static class ObjBean {

        public int id;
        public String goods_code;
        public String goods_name;
        public int class_id;
        public String class_name;
        public int creator;
        public String create_date;
        public Object del_date;
        public Object deleter;
        public String first_pic;
        public int score;
        public String status;
        public String mfr;
        public String brand;
        public String spec;
        public int mu_id;
        public String mu_name;
        public Object default_wh;
        /**
         * Gson maps this from the JSON key goodsImages by name; the list is null when the key is
         * absent.
         */
        public List<GoodsImagesBean> goodsImages;
        public List<GoodsDescBean> goodsDesc;

        /**
         * The field set matches GoodsDescBean exactly, so a change to one attachment type usually
         * needs the same change in the other.
         */
        public static class GoodsImagesBean {

            public int id;
            public String context_type;
            /**
             * Together, context_type and context_id name the record the attachment belongs to.
             */
            public int context_id;
            public int attach_id;
            public String attach_name;
            public String purpose;
            public int creator;
            public String file_path;
            public int down_cnt;
            /**
             * file_url differs from file_path; which one is loadable as an image depends on the
             * server.
             */
            public String file_url;
            public int comment_cnt;
        }

        public static class GoodsDescBean {

            public int id;
            public String context_type;
            public int context_id;
            public int attach_id;
            public String attach_name;
            public String purpose;
            public int creator;
            public String file_path;
            public int down_cnt;
            public String file_url;
            public int comment_cnt;
        }
    }
}
