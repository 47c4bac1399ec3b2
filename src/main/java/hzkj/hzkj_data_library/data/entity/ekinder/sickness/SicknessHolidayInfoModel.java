package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;

/**
 * {msg: {success, message, obj}}: whether a date is a working day.
 */
public class SicknessHolidayInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int is_work_date;
            public String un_deal_count;
        }
    }
}
