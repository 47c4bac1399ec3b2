/*
 * Holds ranked rows under msg.obj, each a staff name and a time kept as a String. The list keeps
 * the order it was given and starts empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Who came earliest or latest on a day.
 */
public class AttenceRankListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String staff_name;
            public String io_date;
        }
    }
}
