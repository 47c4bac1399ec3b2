/*
 * Holds one page of growth-record files: msg.obj.list gives the rows, each describing a file with
 * its ids, name, path, attach_type, class_id, task_no, is_review, size, creator and creation date.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of growth-record files.
 */
public class GradeFileListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String id;
                public String file_id;
                public String file_name;
                public String file_path;
                public String attach_type;
                public String class_id;
                public String task_no;
                public String is_review;
                /**
                 * Kept as a string, so any arithmetic on the size needs a parse first.
                 */
                public String size;
                public String creator;
                public String creator_name;
                public String create_date;
            }
        }
    }
}
