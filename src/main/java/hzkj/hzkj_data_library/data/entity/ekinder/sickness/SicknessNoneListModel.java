package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: [...]}}: the days a class has no check yet.
 */
public class SicknessNoneListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
            public String check_date;
            public String infant_count;
        }
    }
}
