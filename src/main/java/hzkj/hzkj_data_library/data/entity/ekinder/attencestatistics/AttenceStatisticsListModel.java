/*
 * Holds three views of children's attendance under msg.obj: one object for the chosen
 * kindergarten, a list comparing kindergartens, and a list over recent dates. msg, obj and the
 * chosen object start null, and the two lists start empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The children's attendance of a kindergarten on a day, beside all kindergartens and its last days.
 */
public class AttenceStatisticsListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ChoosedKinderAttendModel choosed_kinder_attend;
            public ArrayList<AllKinderAttendModel> all_kinder_attend = new ArrayList<>();
            public ArrayList<RecentAttendModel> recent_attend = new ArrayList<>();

            /**
             * Every value is a String, counts and attendance included, so ordering or arithmetic
             * needs parsing. Compared as text, rownum "10" sorts before "9".
             */
            public static class ChoosedKinderAttendModel implements Serializable {
                public String total_attend;
                public String p_attend;
                public String s_attend;
                public String l_attend;
                public String a_attend;
                public String attendance;
                public String rownum;
            }

            public static class AllKinderAttendModel implements Serializable {
                public String kinder_id;
                public String kinder_name;
                public String attendance;
            }

            public static class RecentAttendModel implements Serializable {
                public String attend_date;
                public String attendance;
            }
        }
    }
}
