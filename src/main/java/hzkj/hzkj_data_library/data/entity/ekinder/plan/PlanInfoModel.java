/*
 * Carries one plan: msg wraps success, message and obj, which holds the plan's begin date,
 * content, creator, status and reminder fields, all as strings with no checks.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.plan;

import java.io.Serializable;

/**
 * The plan info answer {msg: {success, message, obj: {...}}}.
 */
public class PlanInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String begin_date;
            public String content;
            public String creator_name;
            public String id;
            public String oneself_plan;
            public String reminder;
            /**
             * Dates stay strings here; nothing parses or validates them.
             */
            public String reminder_date;
            public String reminder_name;
            public String status;
        }
    }
}
