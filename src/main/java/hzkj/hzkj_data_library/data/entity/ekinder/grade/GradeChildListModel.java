package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The second level of the growth records: groups of sections.
 */
public class GradeChildListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String name;
            public ArrayList<ChildSecListModel> child_sec_list = new ArrayList<>();

            public static class ChildSecListModel implements Serializable {
                public String sec_id;
                public String sec_name;
                public String code;
                public String classified;
                public String review_mode;
                public String class_operate;
                public String infant_operate;
            }
        }
    }
}
