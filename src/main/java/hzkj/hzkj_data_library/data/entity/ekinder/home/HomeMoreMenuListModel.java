/*
 * Holds the home more menu: msg.obj carries app_list, groups of entries, and user_list, a flat
 * list of entries. ChildListModel holds its own child_list, so entries can nest to any depth.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home more menu list answer {msg: {success, message, obj: {...}}}.
 */
public class HomeMoreMenuListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<AppListModel> app_list;
            /**
             * Typed with the entry class, not the group class, so each user_list item has the
             * entry fields and no is_third.
             */
            public ArrayList<AppListModel.ChildListModel> user_list;

            public static class AppListModel implements Serializable {
                public ArrayList<ChildListModel> child_list;
                public String func_name;
                public String id;
                public String is_third;

                public static class ChildListModel implements Serializable {
                    /**
                     * Null until assigned; a walk over nested entries has to check it before
                     * descending.
                     */
                    public ArrayList<ChildListModel> child_list;
                    public int func_cnt;
                    public String func_code;
                    public String func_name;
                    public String func_sec;
                    public String func_url;
                    public String id;
                    public String type;
                }
            }
        }
    }
}
