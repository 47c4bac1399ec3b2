package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect month list answer {success, message, obj: [rows]}.
 */
public class DisinfectMonthListModel implements Serializable {
    public String message;
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String month_id;
        public String seq_no;
    }
}
