/*
 * Holds the school terms as a list at msg.obj, each row giving id, other_name, seq_no and
 * is_default, all kept as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.gardenstand;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The school terms.
 */
public class GardenStandTermListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * Empty, not null, on construction.
         */
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String other_name;
            public String seq_no;
            public String is_default;
        }
    }
}
