/*
 * Carries one open lesson's details: msg.obj holds the course data, its member list, a list of
 * recommended courses and its sections. The same kind of value has different types at different
 * levels, so readers must not assume one form.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.openlesson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The open lesson info answer {msg: {success, message, obj: {...}}}.
 */
public class OpenLessonInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String course_id;
            public String course_name;
            public String course_pic;
            /**
             * learner_cnt is an int here but a string in each recommended row below.
             */
            public int learner_cnt;
            public ArrayList<MemberListModel> member_list;
            public ArrayList<RecmdListModel> recmd_list;
            public String remark;
            /**
             * score_cnt is a double here, while each section's score_cnt is a string.
             */
            public double score_cnt;
            /**
             * section_count stays a string, so it must be parsed before any arithmetic.
             */
            public String section_count;
            public ArrayList<SectionListModel> section_list;
            public String teacher;
            public String tec_remark;
            public String theme_name;
            /**
             * whether_enrol is a string, not a boolean; each section carries its own copy too.
             */
            public String whether_enrol;

            public static class MemberListModel implements Serializable {
                public String head_pic;
                public String name;
            }

            public static class RecmdListModel implements Serializable {
                public String course_id;
                public String course_name;
                public String course_pic;
                public String learner_cnt;
                public String section_count;
                public String teacher;
                public String theme_name;
            }

            public static class SectionListModel implements Serializable {
                /**
                 * duration and open_no are ints, so an unset value is zero.
                 */
                public int duration;
                public String free;
                public int open_no;
                public String remark;
                public String score_cnt;
                public String section_id;
                public String section_name;
                public String url;
                public String whether_enrol;
            }
        }
    }
}
