/*
 * Holds managed areas as a flat obj list, each with an attachment list and a record list. None of
 * the three lists starts filled, so each may be null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect manage list answer {success, message, obj: [rows]}.
 */
public class DisinfectManageListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String area_name;
        public ArrayList<DisiAttachArrModel> disi_attach_arr;
        public ArrayList<DisiRecordArrModel> disi_record_arr;
        public String disi_staus;
        public String id;

        public static class DisiAttachArrModel implements Serializable {
            public String file_path;
        }

        /**
         * Every record field is a String, create_date included, so ordering records by date means
         * parsing the dates or relying on the order given.
         */
        public static class DisiRecordArrModel implements Serializable {
            public String create_date;
            public String disi_area;
            public String disi_type;
            public String eval;
            public String id;
            public String name;
        }
    }
}
