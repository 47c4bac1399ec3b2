/*
 * Holds the user's records for a day as a flat list under msg.obj, which starts empty. Every field
 * of a record is a String, ids, flags and times included, so any numeric, boolean or date use must
 * parse it and allow for null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's attendance records of a day.
 */
public class AttenceListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        /**
         * The serialized identity is computed from the class's members, so changing a field here
         * makes bytes stored earlier through HzkjLocalData unreadable, and its read then returns
         * null.
         */
        public static class ObjModel implements Serializable {
            public String sa_id;
            public String name;
            public String type;
            public String type_name;
            public String commuter_time;
            public String io_date;
            public String io_date_type;
            public String time_point_type;
            public String attach_id;
            public String is_fill_clock;
            public String is_lock;
            public String is_update;
        }
    }
}
