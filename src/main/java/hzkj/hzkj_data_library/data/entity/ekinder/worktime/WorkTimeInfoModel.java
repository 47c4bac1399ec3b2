/*
 * One application comes as a single obj. id, org_id and leave_cause_id are ints, so a missing key
 * reads as 0 and a non-numeric value fails the whole parse; every other field is text. The applied
 * and actual lengths each come as separate day, hour and minute strings, and nothing here combines
 * them.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;

/**
 * {msg: {success, message, obj}}: one overtime application.
 */
public class WorkTimeInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int id;
            public int org_id;
            public String org_name;
            public int leave_cause_id;
            public String leave_cause_name;
            public String a_checker;
            public String actual_day;
            public String actual_hour;
            public String actual_minute;
            public String applier_name;
            public String apply_date;
            public String apply_day;
            public String apply_hour;
            public String apply_minute;
            public String apply_reason;
            public String begin_date;
            public String end_date;
            public String extra_work_status;
        }
    }
}
