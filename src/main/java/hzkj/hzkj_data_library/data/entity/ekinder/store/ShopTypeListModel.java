/*
 * Carries the goods classes as a flat list; each row has a class id, a class name and a parent_id,
 * all strings, plus a select flag.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the goods classes.
 */
public class ShopTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String class_id;
            public String class_name;
            public String parent_id;
            /**
             * Reads false unless set.
             */
            public boolean select;
        }
    }
}
