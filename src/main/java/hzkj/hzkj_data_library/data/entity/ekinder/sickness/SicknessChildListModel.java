/*
 * Carries the infants of a class as a flat list; each row has an id, a name, a have_disease_track
 * string and a select flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the infants of a class.
 */
public class SicknessChildListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String infant_id;
            public String infant_name;
            /**
             * have_disease_track is a string, not a boolean.
             */
            public String have_disease_track;
            public boolean select;
        }
    }
}
