package hzkj.hzkj_data_library.data.entity.ekinder.workstatistics;

import java.io.Serializable;

/**
 * {msg: {success, message, obj}}: the user's discussion counts of a year.
 */
public class WorkStatisticsTalkInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public int f_cnt;
            public int p_cnt;
            public int total_cnt;
        }
    }
}
