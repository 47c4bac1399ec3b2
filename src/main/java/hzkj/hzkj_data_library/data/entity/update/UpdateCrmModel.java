package hzkj.hzkj_data_library.data.entity.update;

import java.io.Serializable;

/**
 * Update check answer {success, message, obj}: the app version with its package, and the
 * kindergarten server's version and platform.
 */
public class UpdateCrmModel implements Serializable {

    public boolean success;
    public String message;
    public ObjModel obj;

    public static class ObjModel implements Serializable {
        public int version;
        public String package_url;
        public int kinder_version;
        public String system_type;
    }
}
