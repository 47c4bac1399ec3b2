/*
 * obj holds two independent lists, leaveCauseList and processList; either can be absent and then
 * stays null after parsing.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj}}: the overtime causes and the approval processes.
 */
public class WorkTimeTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<LeaveCauseListModel> leaveCauseList;
            public ArrayList<ProcessListModel> processList;

            public static class LeaveCauseListModel implements Serializable {
                /**
                 * An int, the same type as WorkTimeInfoModel's leave_cause_id, while
                 * ProcessListModel.id below is a String.
                 */
                public int id;
                public String name;
            }

            public static class ProcessListModel implements Serializable {
                public String id;
                public String process_name;
            }
        }
    }
}
