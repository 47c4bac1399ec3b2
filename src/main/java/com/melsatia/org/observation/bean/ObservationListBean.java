/*
 * Holds one page of records with paging data (page number and size, totals, first and last flags).
 * Each record also carries its field and infant entries inline, so a list screen can show them
 * without a separate detail response. msg.message is typed as Object here, unlike the String used
 * in ObservationChildListBean.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationListBean {

    public MsgBean msg;

    public static class MsgBean {

        public ObjBean obj;
        public boolean success;
        public Object message;

        public static class ObjBean {

            public int totalPage;
            public boolean lastPage;
            public int pageNumber;
            public int totalRow;
            public boolean firstPage;
            public int pageSize;
            public List<ListBean> list;

            public static class ListBean {

                public int creator;
                public String creator_name;
                public String analysis;
                /**
                 * Typed as Object, as are expert_id, expert_opinion and expert_opinion_date, so
                 * code reading them must cast or convert. ObservationChildListBean declares the
                 * same fields as String.
                 */
                public Object place_id;
                public String week_id;
                public String title;
                public Object expert_opinion_date;
                public Object expert_opinion;
                public String create_date;
                public String class_name;
                public String status_date;
                public String term_id;
                public Object expert_id;
                public int class_id;
                public int id;
                public String status;
                /**
                 * Field entries name a case_class. Infant entries link a case_id to an infant_id
                 * with the child's name, grade and class.
                 */
                public List<CaseFieldListBean> case_field_list;
                public List<CaseInfantListBean> case_infant_list;

                public static class CaseFieldListBean {

                    public int case_id;
                    public int id;
                    public int case_class_id;
                    public String case_class_name;
                }

                /**
                 * Unlike the infant entries in ObservationDetailBean, these have no pic_url or
                 * case_cnt.
                 */
                public static class CaseInfantListBean {

                    public String infant_name;
                    public int case_id;
                    public int grade;
                    public int id;
                    public int infant_id;
                    public String stu_no;
                    public String class_name;
                    public int class_id;
                }
            }
        }
    }
}
