/*
 * Plain data holder whose msg.obj is a list of entries with the same six fields as
 * ScheduleDetailBean's UserDeptsBean, declared in a different order.
 */
package com.melsatia.org.schedule.model;

import java.util.List;

public class SchedulePartMentBean {

    public MsgBean msg;

    public static class MsgBean {
        public boolean success;
        public Object message;
        public List<ObjBean> obj;

        public static class ObjBean {
            public int id;
            public String name;
            public int branch_id;
            public String branch_name;
            public String color;
            public int user_id;
        }
    }
}
