/*
 * Carries a page of plans: rows sit in msg.obj.list, each holding a plan's begin date, content,
 * creator, id, oneself_plan and status, and totalRow sits beside the list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plan list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class PlanListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;
            /**
             * totalRow is a string, so paging arithmetic must parse it first.
             */
            public String totalRow;

            public static class ListModel implements Serializable {
                public String begin_date;
                public String content;
                public String creator_name;
                public String id;
                public String oneself_plan;
                public String status;
            }
        }
    }
}
