/*
 * Holds the classes of a term as a list at msg.obj, each row an id, a name and a seq_no, all
 * strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The classes of a term.
 */
public class GradeClassListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * Empty, not null, on construction.
         */
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
            public String seq_no;
        }
    }
}
