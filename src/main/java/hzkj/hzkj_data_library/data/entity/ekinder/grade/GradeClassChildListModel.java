/*
 * Holds the children of one class as a list at msg.obj, each row giving infant_id, infant_name and
 * seq_no as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The children of a class.
 */
public class GradeClassChildListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * Empty, not null, on construction.
         */
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String infant_id;
            public String infant_name;
            public String seq_no;
        }
    }
}
