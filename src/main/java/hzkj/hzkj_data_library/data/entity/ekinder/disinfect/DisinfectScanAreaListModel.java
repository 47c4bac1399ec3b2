/*
 * Holds areas to scan as a flat obj list. Each area carries two boolean flags and a list of done
 * entries, and each entry carries a list of attachments. None of the three lists starts filled, so
 * each may be null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect scan area list answer {success, message, obj: [rows]}.
 */
public class DisinfectScanAreaListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String cycle;
        public String cycle_val;
        public String disi_area;
        public ArrayList<DisiListModel> disi_list;
        public String disi_way;
        /**
         * These are plain booleans, so a flag that is never set reads false.
         */
        public boolean is_have;
        public boolean is_show;
        public String way_name;

        /**
         * An entry repeats cycle_val, disi_area and disi_way from its area, and nothing here keeps
         * the two in step.
         */
        public static class DisiListModel implements Serializable {
            public ArrayList<AttachListModel> attach_list;
            public String create_date;
            public String creator_name;
            public String cycle_type;
            public String cycle_val;
            public String disi_area;
            public String disi_type;
            public String disi_way;
            public String eval;
            public String id;

            public static class AttachListModel implements Serializable {
                public String file_path;
            }
        }
    }
}
