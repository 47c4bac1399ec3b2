/*
 * Holds a single detailed record. msg.obj is one object rather than a list, combining the record's
 * text fields, its class, term, week and place ids and names, and the expert's id, name, opinion
 * and date. It also carries a nested marking guide record plus lists of field, infant and keyword
 * entries.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationDetailBean {

    public MsgBean msg;

    public static class MsgBean {

        public ObjBean obj;
        public boolean success;
        public String message;

        public static class ObjBean {

            public int creator;
            public String creator_name;
            public String analysis;
            public String place_name;
            public String place_id;
            public int grade_type;
            public String week_id;
            public String title;
            public String expert_opinion_date;
            public String expert_opinion;
            public String create_date;
            public String class_name;
            public String status_date;
            public String term_id;
            /**
             * A single nested object, not a list, with the guide's name, text, marking date and
             * status.
             */
            public MarkingGuideRecordBean marking_guide_record;
            public String expert_id;
            public int class_id;
            public int id;
            public String expert_name;
            public String status;
            /**
             * Three lists hang off one record: field entries naming a case_class, infant entries
             * naming a child with class and grade, and keywords whose element type is left open as
             * a wildcard.
             */
            public List<CaseFieldListBean> case_field_list;
            public List<CaseInfantListBean> case_infant_list;
            public List<?> case_keyword_list;

            public static class MarkingGuideRecordBean {

                public String name;
                public int id;
                public String status;
                public String marking_date;
                public String marking_guide;
            }

            public static class CaseFieldListBean {

                public int case_id;
                public int id;
                public int case_class_id;
                public String case_class_name;
            }

            /**
             * Each entry holds both a case_id and an infant_id, along with the child's name,
             * stu_no, pic_url, case_cnt, grade and class.
             */
            public static class CaseInfantListBean {

                public String infant_name;
                public int case_id;
                public int grade;
                public int id;
                public int infant_id;
                public String stu_no;
                public String class_name;
                public String pic_url;
                public int case_cnt;
                public int class_id;
            }
        }
    }
}
