/*
 * There is no msg wrapper. count and learn_duration are ints in obj but text in each stage, so
 * missing totals read as 0 and per-stage values must be parsed before they are added up or
 * compared with the totals.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.workstatistics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {success, message, obj}: the user's study time, per stage.
 */
public class WorkStatisticsStudyInfoModel implements Serializable {
    public boolean success;
    public String message;
    public ObjModel obj;

    public static class ObjModel implements Serializable {
        public int count;
        public int learn_duration;
        public ArrayList<StageListModel> stageList;

        public static class StageListModel implements Serializable {
            public String count;
            public String learn_duration;
            public String stage_name;
        }
    }
}
