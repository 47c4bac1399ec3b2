/*
 * Holds a response whose list entries each give a week_no with begin and end dates, a string id
 * and the term_id they belong to.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationWeekBean {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {

            public String begin_date;
            public int week_no;
            public String id;
            public String end_date;
            public String term_id;
        }
    }
}
