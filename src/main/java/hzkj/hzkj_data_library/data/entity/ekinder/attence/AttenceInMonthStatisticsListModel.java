/*
 * Holds the kinds of a month statistic under msg.obj, with an int count for each kind and an
 * overall int count; the kind list starts empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The kinds of a month statistic.
 */
public class AttenceInMonthStatisticsListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int count;
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String name;
                /**
                 * type is a String here, while AttenceInMineStatisticsListModel has it as an int.
                 */
                public String type;
                public int count;
            }
        }
    }
}
