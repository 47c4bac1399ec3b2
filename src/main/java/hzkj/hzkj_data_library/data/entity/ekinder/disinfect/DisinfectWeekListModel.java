/*
 * Holds the disinfection week answer: a success flag, a message and a list of week rows, each kept
 * as strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.disinfect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The disinfect week list answer {success, message, obj: [rows]}.
 */
public class DisinfectWeekListModel implements Serializable {
    public String message;
    /**
     * No initializer, so this list is null until assigned.
     */
    public ArrayList<ObjModel> obj;
    public boolean success;

    public static class ObjModel implements Serializable {
        public String id;
        public String is_default;
        public String seq_no;
        public String week_no;
    }
}
