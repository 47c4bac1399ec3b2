/*
 * Carries the sickness records of a class and day as a flat list; each row names an infant and a
 * disease, with dates, a condition, remarks and fields that refer to a prior record.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the sickness records of a class and day.
 */
public class SicknessListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String id;
            public String infant_name;
            public String discover_date;
            public String disease_name;
            public String dt_condition;
            public boolean is_shanghai;
            public String leave_date;
            public String pre_dt_id;
            public String pre_remark;
            public String remark;
            /**
             * status and disease_id are ints, so an unset one reads as zero, and is_shanghai reads
             * false.
             */
            public int status;
            public int disease_id;
        }
    }
}
