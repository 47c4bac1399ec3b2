/*
 * Holds the home pager pages: msg carries success, message and a list at obj, each page a title,
 * type, module, range and id with three label and count pairs.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home view pager list answer {msg: {success, message, obj: [rows]}}.
 */
public class HomeViewPagerListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ArrayList<ObjModel> obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            /**
             * Counts are strings, paired by number with label1 to label3.
             */
            public String cnt1;
            public String cnt2;
            public String cnt3;
            public String id;
            public String label1;
            public String label2;
            public String label3;
            public String module;
            public String range;
            public String title;
            public String type;
        }
    }
}
