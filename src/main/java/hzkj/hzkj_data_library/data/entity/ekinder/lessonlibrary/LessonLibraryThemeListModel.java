/*
 * Holds the lesson library themes as a list at msg.obj beside the success flag and message; each
 * row has id, name, grade_name and an int level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lesson library theme list answer {msg: {success, message, obj: [rows]}}.
 */
public class LessonLibraryThemeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String grade_name;
            public String id;
            /**
             * The one int field of a row.
             */
            public int level;
            public String name;
        }
    }
}
