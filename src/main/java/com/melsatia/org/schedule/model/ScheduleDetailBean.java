/*
 * Plain data holder for one schedule entry: msg carries a success flag and a message, and obj
 * groups the scheme itself, its department link, a process list and the user's departments. Every
 * nested class implements Serializable, so the whole tree can travel as one Serializable value,
 * for example as an Intent extra.
 */
package com.melsatia.org.schedule.model;

import java.io.Serializable;
import java.util.List;

public class ScheduleDetailBean implements Serializable {

    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public boolean success;
        public Object message;
        public ObjBean obj;

        public static class ObjBean implements Serializable {
            public SchemeBean scheme;
            public SchemeDeptBean schemeDept;
            /**
             * Wildcard element type: items can be read only as Object, and nothing but null can be
             * added.
             */
            public List<?> schemeProcesses;
            public List<UserDeptsBean> userDepts;

            public static class SchemeBean implements Serializable {
                public String begin_time;
                public String content;
                public String create_date;
                public String end_time;
                public int id;
                public String name;
                public int priority;
                public String pub_date;
                public String reminder_date;
                public String sc_range;
                public int staff_id;
                public String status;
                /**
                 * Declared Object, so it keeps whatever value arrives, including null; check its
                 * type before casting.
                 */
                public Object task_id;
                public String title;
            }

            public static class SchemeDeptBean implements Serializable {
                public int branch_id;
                public int org_id;
                public int sch_id;
            }

            public static class UserDeptsBean implements Serializable {
                public int branch_id;
                public String branch_name;
                public String color;
                public int id;
                public String name;
                public int user_id;
            }
        }
    }
}
