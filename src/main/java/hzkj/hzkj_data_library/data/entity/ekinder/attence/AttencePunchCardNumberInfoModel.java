package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;

/**
 * How many punched and did not on a day.
 */
public class AttencePunchCardNumberInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int have_clock_number;
            public int no_clock_number;
        }
    }
}
