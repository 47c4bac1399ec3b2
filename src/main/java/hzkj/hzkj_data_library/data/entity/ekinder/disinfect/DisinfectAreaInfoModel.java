/*
 * Holds one area's details, with success and message at the top level beside obj. obj starts null
 * and success reads false until it is set, so check obj before reading its String fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;

/**
 * The disinfect area info answer {success, message, obj: {...}}.
 */
public class DisinfectAreaInfoModel implements Serializable {
    public String message;
    public ObjModel obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String floor_space;
        public String place;
        public String site_image;
        public String site_manager_names;
        public String site_type_str;
    }
}
