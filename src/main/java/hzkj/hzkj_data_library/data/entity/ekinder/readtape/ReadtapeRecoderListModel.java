/*
 * Carries a document's handling record; obj is a list of steps, each with an action, a date, an
 * opinion and a handler, and subset_list nests further entries under a step.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the handling record of a document.
 */
public class ReadtapeRecoderListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String action;
            public String handle_date;
            public String handle_opinion;
            public String handler_name;
            public ArrayList<SubSetObjModel> subset_list;

            /**
             * Nested entries hold a handler, an opinion and a status, but no date or action of
             * their own.
             */
            public static class SubSetObjModel implements Serializable {
                public String handle_opinion;
                public String handler_name;
                public String status;
            }
        }
    }
}
