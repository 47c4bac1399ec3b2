/*
 * Parsed response with region codes: msg holds a success flag and obj, a list of entries that each
 * carry code, parent_code, level, name and initial. UserBean has no fields, and because nothing is
 * initialized, obj may be null.
 */
package com.melsatia.org.util.model;

import java.util.List;

public class CityCodeInfo {

    public UserBean user;
    public MsgBean msg;
    public String version;
    public String contextPath;

    public static class UserBean {
    }

    public static class MsgBean {

        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {

            public String initial;
            public int level;
            public String code;
            public String name;
            public int creator;
            public String parent_code;
            public String status_date;
            public String status;
            public String create_date;
        }
    }
}
