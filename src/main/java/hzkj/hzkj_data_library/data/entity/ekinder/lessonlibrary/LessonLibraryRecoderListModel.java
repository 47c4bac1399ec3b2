/*
 * Holds the lesson library recoder rows at msg.obj.list beside the success flag and message; each
 * row gives inst_id, theme_id, pic_url, prepare_date, preparer_name and user_job, all strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lesson library recoder list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class LessonLibraryRecoderListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            /**
             * No initializer, so null until assigned; the rows sit one level below obj, not at obj
             * itself.
             */
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String inst_id;
                public String pic_url;
                public String prepare_date;
                public String preparer_name;
                public String theme_id;
                public String user_job;
            }
        }
    }
}
