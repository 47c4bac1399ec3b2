/*
 * Holds a response whose msg has a success flag, an untyped message and a list of entries, each
 * with an id, class_name, status and creation date.
 */
package com.melsatia.org.observation.bean;

import java.util.List;

public class ObservationAreaBean {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {

            public String create_date;
            public int id;
            public String class_name;
            public String status;
            public Object creator;
        }
    }
}
