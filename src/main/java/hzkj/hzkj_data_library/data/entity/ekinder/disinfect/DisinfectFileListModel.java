package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect file list answer {success, message, obj: [rows]}.
 */
public class DisinfectFileListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public int attach_id;
        public String file_path;
    }
}
