/*
 * Holds entries grouped into four holders per obj row: day, week, month and term, each wrapping
 * one list of the shared ListModel rows. obj, the holders and their lists all start null, so
 * reaching a day row needs checks on obj, row.day_obj and day_obj.list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect scan none list answer {success, message, obj: [rows]}.
 */
public class DisinfectScanNoneListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public DayObjModel day_obj;
        public MonthObjModel month_obj;
        public TermObjModel term_obj;
        public WeekObjModel week_obj;

        public static class DayObjModel implements Serializable {
            public ArrayList<ListModel> list;
        }

        /**
         * One row class serves all four holders, so code that shows a row can take any holder's
         * list in the same way.
         */
        public static class ListModel implements Serializable {
            public String cycle_name;
            public String cycle_type;
            public String cycle_val;
            public String disi_area;
            public String disi_id;
            public String disi_way;
            public String way_name;
        }

        public static class MonthObjModel implements Serializable {
            public ArrayList<ListModel> list;
        }

        public static class TermObjModel implements Serializable {
            public ArrayList<ListModel> list;
        }

        public static class WeekObjModel implements Serializable {
            public ArrayList<ListModel> list;
        }
    }
}
