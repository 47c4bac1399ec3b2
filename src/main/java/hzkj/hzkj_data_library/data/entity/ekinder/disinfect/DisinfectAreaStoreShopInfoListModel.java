package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect area store shop info list answer {success, message, obj: {list: [rows]}}.
 */
public class DisinfectAreaStoreShopInfoListModel implements Serializable {
    public String message;
    public ObjModel obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public ArrayList<ListModel> list;

        public static class ListModel implements Serializable {
            public String before_cnt;
            public String after_cnt;
            public String finish_date;
            public String io_way;
        }
    }
}
