package hzkj.hzkj_data_library.data.entity.ekinder.openlesson;

import java.io.Serializable;

/**
 * The open lesson star info answer {msg: {success, message, obj: {...}}}.
 */
public class OpenLessonStarInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String whether_score;
        }
    }
}
