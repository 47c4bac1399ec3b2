/*
 * Holds departments as id and name pairs under msg.obj. The ids are ints, so an id that is never
 * set reads 0; the list starts empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.department;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The departments {msg: {obj: [{id, name}]}}.
 */
public class DepartmentListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public int id;
            public String name;
        }
    }
}
