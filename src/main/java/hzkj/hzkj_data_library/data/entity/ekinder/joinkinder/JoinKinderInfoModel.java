/*
 * Holds one join kinder record at msg.obj, beside the success flag and message, with its creator,
 * cause, dates, org, people and process fields.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.joinkinder;

import java.io.Serializable;

/**
 * The join kinder info answer {msg: {success, message, obj: {...}}}.
 */
public class JoinKinderInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String create_time;
            public String creator_name;
            public String enter_cause;
            public String enter_date;
            /**
             * id, inst_id, org_id and people_nums are ints, while the rest are strings,
             * people_list included.
             */
            public int id;
            public int inst_id;
            public String last_handler;
            public int org_id;
            public String org_name;
            public String people_list;
            public int people_nums;
            public String status;
            public String tache_temp_code;
        }
    }
}
