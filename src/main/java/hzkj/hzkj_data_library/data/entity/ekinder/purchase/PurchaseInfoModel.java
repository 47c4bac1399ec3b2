/*
 * Carries one purchase application: msg.obj holds its ids, organisation, source of funds,
 * description, project, budget, creator, status and last handler, and items lists the goods asked
 * for. Money values stay strings throughout.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj}}: one purchase application with its items.
 */
public class PurchaseInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            /**
             * id, inst_id and org_id are ints, so an unset one reads as zero rather than null.
             */
            public int id;
            public int inst_id;
            public int org_id;
            public String org_name;
            public String amt_src;
            public String app_desc;
            public String app_project;
            public String budget_amt;
            public String create_time;
            public String creator_name;
            public String last_handler;
            public String status;
            public String tache_temp_code;
            public ArrayList<ItemsModel> items;

            public static class ItemsModel implements Serializable {
                /**
                 * amount, price and quantity are strings; nothing here checks that amount equals
                 * price times quantity.
                 */
                public String amount;
                public String goods_name;
                public String price;
                public String quantity;
                public String spec;
            }
        }
    }
}
