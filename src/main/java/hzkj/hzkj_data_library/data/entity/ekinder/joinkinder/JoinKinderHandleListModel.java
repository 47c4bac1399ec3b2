/*
 * Holds the join kinder handling rows: msg carries success, message and obj.list, each row with
 * assign_date, finish_date, operator_name, result and result_detail.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.joinkinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The join kinder handle list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class JoinKinderHandleListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            /**
             * No initializer, so null until assigned, unlike the page models that start with an
             * empty list.
             */
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String assign_date;
                public String finish_date;
                public String operator_name;
                public String result;
                public String result_detail;
            }
        }
    }
}
