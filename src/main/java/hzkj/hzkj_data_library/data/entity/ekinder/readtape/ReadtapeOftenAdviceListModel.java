package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {success, message, obj: [...]}: the opinions a user often writes.
 */
public class ReadtapeOftenAdviceListModel implements Serializable {
    public boolean success;
    public String message;
    public ArrayList<ObjModel> obj;

    public static class ObjModel implements Serializable {
        public String id;
        public String handle_opinion;
    }
}
