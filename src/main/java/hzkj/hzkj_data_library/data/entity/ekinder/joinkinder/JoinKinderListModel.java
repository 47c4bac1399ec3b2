/*
 * Holds the join kinder rows at msg.obj.list, beside the success flag and message; each row has an
 * id, inst_id, status, creator_name and create_time.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.joinkinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The join kinder list answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class JoinKinderListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String create_time;
                public String creator_name;
                /**
                 * Both ids are ints, while status is a string.
                 */
                public int id;
                public int inst_id;
                public String status;
            }
        }
    }
}
