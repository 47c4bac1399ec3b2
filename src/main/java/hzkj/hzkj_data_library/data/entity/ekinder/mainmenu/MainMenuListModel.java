/*
 * Holds the main menu as a list at msg.obj beside the success flag and message; each entry has
 * only func_code, func_name and func_url.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.mainmenu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The main menu list answer {msg: {success, message, obj: [rows]}}.
 */
public class MainMenuListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        /**
         * Null until assigned.
         */
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String func_code;
            public String func_name;
            public String func_url;
        }
    }
}
