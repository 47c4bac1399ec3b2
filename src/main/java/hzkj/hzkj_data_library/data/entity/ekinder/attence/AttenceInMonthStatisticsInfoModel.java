/*
 * Holds the staff for one kind of month statistic, three levels deep: msg.obj.list gives the
 * staff, and each staff member's own list gives dated entries. msg and obj start null, and both
 * lists start empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The staff of one kind of a month statistic, with their days.
 */
public class AttenceInMonthStatisticsInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModelX> list = new ArrayList<>();

            /**
             * Java forbids a nested class that shares its enclosing class's name, so this row
             * cannot also be called ListModel while it holds one. The days of staff member i are
             * obj.list.get(i).list.
             */
            public static class ListModelX implements Serializable {
                public String staff_name;
                public String show_hint;
                public ArrayList<ListModel> list = new ArrayList<>();

                public static class ListModel implements Serializable {
                    public String show_date;
                    public String show_check;
                    public String show_hint;
                }
            }
        }
    }
}
