/*
 * Holds the chat org rows at msg.obj beside the success flag and message. Rows carry both id and
 * name and user_id and user_name, and the two getters return the first of each pair that is
 * non-empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.mainmenu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The main chat org list answer {msg: {success, message, obj: [rows]}}.
 */
public class MainChatOrgListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String birth_date;
            public String cell_phone;
            public String easemob_group_id;
            public String email;
            public String home_addr;
            public String id;
            public String item_type;
            public String name;
            /**
             * Each member holds only job_name; null until assigned.
             */
            public ArrayList<OrgMembersModel> orgMembers;
            public String org_type;
            public String people_number;
            public String pic_url;
            public String qq;
            public boolean select;
            public String un_id;
            public String user_id;
            public String user_name;

            /** The id, or user_id when the id is empty. */
            public String getPersonId() {
                // A null or empty id falls back to user_id, which may itself be null: id "" and
                // user_id "u7" give "u7"; id "a1" gives "a1" whatever user_id is.
                return id != null && !id.isEmpty() ? id : user_id;
            }

            /** The name, or user_name when the name is empty. */
            public String getPersonName() {
                // Same rule for names: name null and user_name "x" give "x".
                return name != null && !name.isEmpty() ? name : user_name;
            }

            public static class OrgMembersModel implements Serializable {
                public String job_name;
            }
        }
    }
}
