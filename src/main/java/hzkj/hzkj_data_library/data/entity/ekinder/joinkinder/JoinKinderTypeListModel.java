package hzkj.hzkj_data_library.data.entity.ekinder.joinkinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The join kinder type list answer {msg: {success, message, obj: [rows]}}.
 */
public class JoinKinderTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public int id;
            // the type's name, as the screens show it
            public String count;
        }
    }
}
