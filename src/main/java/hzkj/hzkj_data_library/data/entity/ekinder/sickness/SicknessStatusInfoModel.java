package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;

/**
 * {msg: {success, message, obj}}: the check state of a class and day.
 */
public class SicknessStatusInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public String id;
            public int status;
            public String un_deal_count;
        }
    }
}
