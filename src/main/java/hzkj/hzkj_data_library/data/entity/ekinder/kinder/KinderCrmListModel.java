/*
 * Holds a flat answer with success, message and a list at obj, each row an id, a name, system_type
 * and url_host.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.kinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The kinder crm list answer {success, message, obj: [rows]}.
 */
public class KinderCrmListModel implements Serializable {
    public String message;
    /**
     * Null until assigned.
     */
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String id;
        public String name;
        public String system_type;
        public String url_host;
    }
}
