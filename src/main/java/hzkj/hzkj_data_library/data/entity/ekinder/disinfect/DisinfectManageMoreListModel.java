/*
 * Holds entries as a flat obj list, each with a name, a date and a list of attached files; obj and
 * each disi_attach_arr start null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect manage more list answer {success, message, obj: [rows]}.
 */
public class DisinfectManageMoreListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String create_date;
        public ArrayList<DisiAttachArrModel> disi_attach_arr;
        public String name;

        /**
         * This class has the same single field as DisinfectManageListModel's DisiAttachArrModel
         * but is a different class, so lists of one cannot be assigned to the other.
         */
        public static class DisiAttachArrModel implements Serializable {
            public String file_path;
        }
    }
}
