/*
 * obj is an array even for one file, so the first registered file is obj.get(0). Each entry adds
 * the server id that FileModel lacks.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Registered files {msg: {success, message, obj: [{id, file_path, name}]}}.
 */
public class InsertFileModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String id;
            public String file_path;
            public String name;
        }
    }
}
