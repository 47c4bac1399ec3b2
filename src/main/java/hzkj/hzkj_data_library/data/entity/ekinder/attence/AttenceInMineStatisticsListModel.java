/*
 * Holds the user's month grouped by kind: msg.obj lists the kinds, and each kind lists its dated
 * entries with a hint. Both lists start empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's own attendance of a month, by kind.
 */
public class AttenceInMineStatisticsListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String name;
            /**
             * type is an int here, while AttenceInMonthStatisticsListModel carries type as a
             * String, so compare the two only after converting one side.
             */
            public int type;
            public String color;
            public String show_hint;
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String show_date;
                public String show_hint;
            }
        }
    }
}
