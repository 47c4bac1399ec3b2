/*
 * obj starts empty, so a missing obj key leaves a list callers can loop over; an explicit JSON
 * null still sets it to null.
 */
package hzkj.hzkj_data_library.data.entity.face;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The chat faces {obj: [{id, name, file_path}]}.
 */
public class FaceModel implements Serializable {
    public ArrayList<ObjModel> obj = new ArrayList<>();

    public static class ObjModel implements Serializable {
        public String id;
        public String name;
        public String file_path;
    }
}
