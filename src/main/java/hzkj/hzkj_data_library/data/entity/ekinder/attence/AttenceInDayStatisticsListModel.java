/*
 * Holds one row per department under msg.obj, each with an id, a name and two int counts; the list
 * starts empty and msg starts null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The attendance of each department on a day.
 */
public class AttenceInDayStatisticsListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        /**
         * id is a String here; if it is matched against DepartmentListModel ids, which are ints,
         * convert one side first.
         */
        public static class ObjModel implements Serializable {
            public String id;
            public String name;
            public int yd_count;
            public int zc_count;
        }
    }
}
