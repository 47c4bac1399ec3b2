/*
 * There is no msg wrapper: success, message and obj sit at the top level. Each row is a course
 * whose cover_url and create_date are kept as the server's text.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.workstatistics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {success, message, obj: {page, list}} of the courses studied.
 */
public class WorkStatisticsStudyInfoListModel implements Serializable {
    public boolean success;
    public String message;
    public ObjModel obj;

    public static class ObjModel implements Serializable {
        public ArrayList<ListModel> list;

        public static class ListModel implements Serializable {
            public String id;
            public String cover_url;
            public String create_date;
            public String title;
        }
    }
}
