package hzkj.hzkj_data_library.data.entity.ekinder.handle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of process tasks: to handle or handled.
 */
public class HandleListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                // ints, as the approval screens read them from the extras the rows put
                public int id;
                public String task_title;
                public String status;
                public int inst_id;
                public String inst_name;
                public int context_id;
                public String context_type;
                public String tache_temp_code;
                public String back_tache;
                public String assign_date;
                public String assigner_name;
                public String creator_name;
                public String create_date;
            }
        }
    }
}
