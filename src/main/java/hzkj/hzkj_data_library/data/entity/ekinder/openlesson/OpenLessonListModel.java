/*
 * Carries a page of open lessons: rows sit in msg.obj.list, each a course with its id, name,
 * picture, teacher, theme, section count, and first and recent section names. No field is derived.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.openlesson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The open lesson list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class OpenLessonListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String course_id;
                public String course_name;
                public String course_pic;
                public String first_section_name;
                public String recent_section_name;
                /**
                 * section_count is a string, so code that counts or sorts by it must parse it.
                 */
                public String section_count;
                public String teacher;
                public String theme_name;
            }
        }
    }
}
