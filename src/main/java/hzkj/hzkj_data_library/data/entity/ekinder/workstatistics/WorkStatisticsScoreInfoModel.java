/*
 * There is no msg wrapper. The totals are ints while each stage's scores are text, so a total
 * missing from the answer reads as 0 and a stage value stays exactly as sent.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.workstatistics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {success, message, obj}: the user's online and offline scores, per stage.
 */
public class WorkStatisticsScoreInfoModel implements Serializable {
    public boolean success;
    public String message;
    public ObjModel obj;

    public static class ObjModel implements Serializable {
        public int offline_score;
        public int online_score;
        public ArrayList<StageListModel> stageList;

        public static class StageListModel implements Serializable {
            public String offline_score;
            public String online_score;
            public String stage_name;
        }
    }
}
