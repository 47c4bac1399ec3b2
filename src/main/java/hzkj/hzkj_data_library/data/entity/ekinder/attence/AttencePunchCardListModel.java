/*
 * Holds staff grouped by department: msg.obj lists the groups, each with a name, an int count and
 * its own list of staff rows. Both lists start empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The staff who punched (or not) on a day, by department.
 */
public class AttencePunchCardListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String name;
            /**
             * count arrives alongside list and is not derived from it here, so it need not equal
             * list.size().
             */
            public int count;
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String staff_name;
                public String dept_name;
                public String pic_url;
                public String record;
            }
        }
    }
}
