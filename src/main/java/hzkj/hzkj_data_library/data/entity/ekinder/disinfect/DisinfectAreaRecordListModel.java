/*
 * Holds records under obj.list; obj and list both start null, so reading the rows needs two null
 * checks.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect area record list answer {success, message, obj: {list: [rows]}}.
 */
public class DisinfectAreaRecordListModel implements Serializable {
    public String message;
    public ObjModel obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public ArrayList<ListModel> list;

        public static class ListModel implements Serializable {
            public String creator_name;
            public String cycle_val;
            /**
             * has_pic is an int, so a value that is never set reads 0.
             */
            public int has_pic;
            public String id;
            public String way_name;
        }
    }
}
