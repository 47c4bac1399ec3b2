/*
 * Holds five int counts under msg.obj for one department. msg and obj start null, and a count that
 * is never set reads 0.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;

/**
 * The attendance counts of a department on a day.
 */
public class AttenceDepartmentInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        /**
         * These are the same five counts as in AttenceInDayStatisticsListInfoModel, but in a
         * separate class, so one cannot be cast to or deserialized as the other.
         */
        public static class ObjModel implements Serializable {
            public int cd_count;
            public int qj_count;
            public int wdk_count;
            public int yd_count;
            public int zc_count;
        }
    }
}
