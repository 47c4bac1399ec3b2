/*
 * Carries one plan with its reminders: msg.obj holds the plan's id, begin date, branch ids,
 * content, creator, reminder fields and status, and reminderList names the people reminded.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.schedule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj}}: one plan with the people reminded.
 */
public class ScheduleInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public String id;
            public String begin_date;
            /**
             * branch_id and show_branch_id are two separate strings; nothing here ties them
             * together.
             */
            public String branch_id;
            public String show_branch_id;
            public String content;
            public String creator_name;
            public String reminder;
            public String reminder_date;
            public String status;
            public ArrayList<ReminderListModel> reminderList;

            /**
             * Each reminder row has both name and user_name, along with id and user_id.
             */
            public static class ReminderListModel implements Serializable {
                public String id;
                public String name;
                public String user_id;
                public String user_name;
            }
        }
    }
}
