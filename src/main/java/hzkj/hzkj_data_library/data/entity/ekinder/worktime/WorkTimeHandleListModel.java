/*
 * Each row is one handling step: operator_name, when it was assigned and finished, and its result
 * with result_detail. Every row field, id included, is a String, while WorkTimeListModel and
 * WorkTimeInfoModel use int ids.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the handling steps of an overtime application.
 */
public class WorkTimeHandleListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String id;
                public String assign_date;
                public String finish_date;
                public String operator_name;
                public String result;
                public String result_detail;
            }
        }
    }
}
