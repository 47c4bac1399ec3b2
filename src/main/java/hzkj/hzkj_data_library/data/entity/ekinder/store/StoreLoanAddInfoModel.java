/*
 * Carries one loan or pick order: msg.obj holds its number, the borrowing and picking people, the
 * checker, the site, the sign data and the state, and goods_list holds the goods grouped by spec.
 * Only order_id carries a Gson mapping annotation; no other field has one.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj}}: one loan or pick order with its goods.
 */
public class StoreLoanAddInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            /**
             * Gson reads either "order_id" or "id" into order_id, but writes it back out only as
             * "order_id".
             */
            @SerializedName(value = "order_id", alternate = {"id"}) //新建的单据以 id 返回
            public String order_id;
            public String order_no;
            public String brrw_org_name;
            public String brrwer_name;
            public String checker;
            public String checker_name;
            public String int_flag;
            public String org_name;
            public String picker_name;
            /**
             * receive_status and status are ints, so an unset value is zero.
             */
            public int receive_status;
            public String remark;
            public String sign_date;
            public String sign_img_url;
            public String site_id;
            public String site_name;
            public int status;
            public ArrayList<GoodsListModel> goods_list;

            public static class GoodsListModel implements Serializable {
                public String class_path_name;
                public String goods_cnt;
                public String goods_id;
                public String goods_name;
                public String pic_url;
                public boolean select;
                public ArrayList<SpecGoodsModel> spec_goods;

                /**
                 * Each goods row has its own goods_cnt and select flag, and each spec entry has
                 * its own as well; nothing here keeps them in step.
                 */
                public static class SpecGoodsModel implements Serializable {
                    public String goods_cnt;
                    public String goods_id;
                    public String spec;
                    public boolean select;
                }
            }
        }
    }
}
