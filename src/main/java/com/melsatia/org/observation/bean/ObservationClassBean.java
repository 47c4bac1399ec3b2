/*
 * Holds a response whose msg carries a success flag, an untyped message and a list of entries,
 * each with an id, a name, a parent_id and a grade_type. The class-choice adapter shows name.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationClassBean {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {

            public String create_date;
            public int grade_type;
            public int id;
            public String name;
            public String status;
            public int parent_id;
            public int creator;
            public String org_type;
        }
    }
}
