package hzkj.hzkj_data_library.data.entity.ekinder.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the user's orders.
 */
public class StoreMineLoanListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                @SerializedName(value = "order_id", alternate = {"id"}) //新建的单据以 id 返回
                public String order_id;
                /** The order state, "1" to "4" as the list tabs filter. */
                public String status;
                public ArrayList<GoodsListModel> goods_list;

                public static class GoodsListModel implements Serializable {
                    public String goods_name;
                    public String pic_url;
                }
            }
        }
    }
}
