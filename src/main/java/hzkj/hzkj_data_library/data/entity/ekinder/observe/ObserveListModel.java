/*
 * Carries a list of observation records; unlike the class and child lists, obj is an object whose
 * list field holds the rows, so reading rows goes through msg.obj.list rather than msg.obj.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The observe list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class ObserveListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public ArrayList<CaseFieldListModel> case_field_list;
                public String class_name;
                public String create_date;
                public String creator_name;
                public String id;
                /**
                 * status is a string, not a number, so comparisons must use its string form.
                 */
                public String status;
                public String title;

                public static class CaseFieldListModel implements Serializable {
                    public String case_class_name;
                }
            }
        }
    }
}
