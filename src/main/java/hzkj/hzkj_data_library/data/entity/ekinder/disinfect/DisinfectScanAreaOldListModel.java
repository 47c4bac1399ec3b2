/*
 * Holds areas as a flat obj list with no nested entries. Each row carries disi_id and one is_have
 * flag, which reads false when unset; obj starts null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect scan area old list answer {success, message, obj: [rows]}.
 */
public class DisinfectScanAreaOldListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String cycle;
        public String cycle_val;
        public String disi_area;
        public String disi_id;
        public String disi_way;
        public boolean is_have;
        public String seq_no;
        public String way_name;
    }
}
