/*
 * Holds one page of a paged list response. msg wraps a success flag, a message and obj, which
 * pairs paging data (page number and size, total rows and pages, first and last flags) with the
 * records on that page.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationChildListBean {

    public MsgBean msg;

    public static class MsgBean {

        public ObjBean obj;
        public boolean success;
        public String message;

        public static class ObjBean {

            public int totalPage;
            public boolean lastPage;
            public int pageNumber;
            public int totalRow;
            public boolean firstPage;
            public int pageSize;
            public List<ListBean> list;

            /**
             * One record: title, analysis, class and class_name, term, week and place ids, expert
             * id, opinion and date, creator and status fields.
             */
            public static class ListBean {

                public int creator;
                public String creator_name;
                public String analysis;
                public String place_id;
                public String week_id;
                public String title;
                public String expert_opinion_date;
                public String expert_opinion;
                public String create_date;
                public String class_name;
                public String status_date;
                public String term_id;
                public int id;
                public int class_id;
                public String expert_id;
                public String status;
            }
        }
    }
}
