/*
 * Carries the observe class list answer as nested public fields with no logic; obj is the list of
 * class rows, each an id, a name and a select flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The observe class list answer {msg: {success, message, obj: [rows]}}.
 */
public class ObserveClassListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
            public boolean select;
        }
    }
}
