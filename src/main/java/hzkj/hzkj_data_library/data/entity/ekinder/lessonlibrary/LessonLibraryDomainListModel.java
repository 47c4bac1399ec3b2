/*
 * Holds the lesson library domain rows at msg.obj.list beside the success flag and message; each
 * row gives a title, grade_name, tc_name, topic_name, preparer_name, prepare_date, inst_count and
 * id.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lesson library domain list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class LessonLibraryDomainListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String grade_name;
                public String id;
                /**
                 * A count kept as a string, so it needs a parse before any arithmetic.
                 */
                public String inst_count;
                public String prepare_date;
                public String preparer_name;
                public String tc_name;
                public String title;
                public String topic_name;
            }
        }
    }
}
