/*
 * Carries the classes as a flat list in msg.obj; each row holds an id, a name and an infant count.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the classes.
 */
public class SicknessClassListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String id;
            /**
             * infant_count is a string and must be parsed before it can be summed.
             */
            public String infant_count;
            public String name;
        }
    }
}
