/*
 * Holds areas under msg, where success, message and obj sit one level down, unlike every other
 * disinfect answer here. obj is not pre-filled, so it is null until set.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect area list answer {msg: {success, message, obj: [rows]}}.
 */
public class DisinfectAreaListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String id;
            public String seq_no;
            public String site_name;
            public String wh_id;
        }
    }
}
