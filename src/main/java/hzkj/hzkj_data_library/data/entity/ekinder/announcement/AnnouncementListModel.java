/*
 * Holds one page of announcement rows. Reaching a row takes msg.obj.page.list: msg, obj and page
 * start null and only list starts as an empty list, so each level needs a null check.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.announcement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of announcements {msg: {obj: {page: {list: [...]}}}}.
 */
public class AnnouncementListModel implements Serializable {

    public MsgModel msg;

    /**
     * Each nested class is Serializable as well, because Java serialization of the outer model, as
     * HzkjLocalData does it, fails on any reachable object whose class is not.
     */
    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public PageModel page;

            public static class PageModel implements Serializable {
                public ArrayList<ListModel> list = new ArrayList<>();

                /**
                 * Even is_top and view_cnt are Strings, so any numeric or boolean use must parse
                 * them and handle null.
                 */
                public static class ListModel implements Serializable {
                    public String id;
                    public String title;
                    public String content_type;
                    public String create_date;
                    public String is_top;
                    public String sector_id;
                    public String sector_name;
                    public String view_cnt;
                }
            }
        }
    }
}
