/*
 * Holds the first level of the growth records, a list at msg.obj of rows that each have only an id
 * and a name.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The first level of the growth records.
 */
public class GradeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
        }
    }
}
