/*
 * Describes one garden-stand post as a chain of nested holders: msg leads to obj, which joins the
 * post's details in fragInfo with its pictures in picList. Every level implements Serializable,
 * which Java serialization needs for the whole tree.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.gardenstand;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A garden-stand post {msg: {obj: {fragInfo: {...}, picList: [...]}}}.
 */
public class GardenStandInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public FragInfoModel fragInfo;
            /**
             * Starts as an empty list on construction, so reading it needs no null check unless
             * something assigns null.
             */
            public ArrayList<PicListModel> picList = new ArrayList<>();

            public static class FragInfoModel implements Serializable {
                public int id;
                public String name;
                public String remark;
                public String create_date;
                public int ct_id;
                public String org_id;
                public String org_name;
                public int sector_id;
                public String sec_name;
            }

            public static class PicListModel implements Serializable {
                public String attach_id;
                public String attach_name;
                public String file_path;
                public String file_type;
                public String file_url;
            }
        }
    }
}
