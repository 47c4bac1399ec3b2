/*
 * Holds a response whose list entries each have a string id, school_year, other_name, begin_date,
 * week_cnt and a curr_term flag. The term-choice adapter uses other_name as each row's text.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationTermBean {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {

            public String create_date;
            public String begin_date;
            public int creator;
            public String is_default;
            public boolean curr_term;
            public int week_cnt;
            public String id;
            public String status_date;
            public String school_year;
            public String other_name;
            public String status;
        }
    }
}
