/*
 * Each row is one application: an int id, an int inst_id with inst_name, begin and end dates, and
 * extra_work_status as text.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the user's overtime applications.
 */
public class WorkTimeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                /**
                 * An int here, the same type as the id in WorkTimeInfoModel's obj, so the two can
                 * be compared without conversion.
                 */
                public int id;
                public int inst_id;
                public String inst_name;
                public String begin_date;
                public String end_date;
                public String extra_work_status;
            }
        }
    }
}
