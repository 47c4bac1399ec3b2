/*
 * Each row is one recorded reading. temperature and temp_status are text, so a reading sent as
 * 36.5 is kept as "36.5" and converting it is left to the caller.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.temperature;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {page, list}}} of the user's temperatures.
 */
public class TemperatureListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String id;
                /**
                 * Kept in the server's text format; nothing here parses it.
                 */
                public String enter_date;
                public String temp_status;
                public String temperature;
            }
        }
    }
}
