/*
 * Holds the columns a post can be filed under, as a list at msg.obj whose rows pair a column's id
 * and name with org_id and org_name.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.gardenstand;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The columns (sectors) a post goes in, with their department.
 */
public class GardenStandTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * Empty, not null, on construction.
         */
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
            public String org_id;
            public String org_name;
        }
    }
}
