package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect area good list answer {success, message, obj: [rows]}.
 */
public class DisinfectAreaGoodListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String class_id;
        public String class_name;
        public int count;
    }
}
