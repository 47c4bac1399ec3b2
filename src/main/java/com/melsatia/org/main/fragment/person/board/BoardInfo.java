/*
 * A Serializable model of the board list response, shaped as msg, then obj, then a list of rows,
 * with paging and status fields along the way. GroupBoardListActivity fills it with Gson from the
 * server JSON and passes it to GroupBoardListAdapter. Gson matches JSON keys to these field names
 * by default, so renaming a field stops that key from being read. The nested classes are static,
 * so Gson can create them without an outer instance.
 */
package com.melsatia.org.main.fragment.person.board;

import java.io.Serializable;
import java.util.List;

public class BoardInfo implements Serializable {
    /**
     * It stays null when the JSON has no msg key, and the activity and the adapter's count both
     * check for that.
     */
    public MsgModel msg;
    public static class MsgModel implements Serializable {
        public ObjModel obj;
        public String message;
        public boolean success;
        public static class ObjModel implements Serializable {
            /**
             * Its rows are shown in order; the activity appends later pages to this same list.
             */
            public List<ListModel> list;
            public int pageNumber;
            public int pageSize;
            public int totalPage;
            public int totalRow;
            public boolean firstPage;
            public boolean lastPage;
            public static class ListModel implements Serializable {
                public int browse;
                public String ca_id;
                public String content_type;
                public int content_id;
                public int org_id;
                public String src_context_id;
                public int sec_id;
                public int id;
                /**
                 * The adapter parses this as yyyy-MM-dd to show how many days ago the row was
                 * created.
                 */
                public String create_date;
                public String content;
                public String title;
                public int sector_id;
                public String sub_title;
                public int praise;
                public String video_url;
                public String file_path;
                public String status;
                public String status_date;

                public int os_org_id;
                /**
                 * Shown as the row's view count.
                 */
                public int view_cnt;
                /**
                 * The adapter compares this with "Y" to show the pin marker, so it must be present
                 * in every row it binds.
                 */
                public String is_top;
                public String top_end_date;
                public int comment_cnt;
                public String pic_url;
                public String author_name;
                public int praise_cnt;
                public int creator_id;
                public String src_sector_name;
                public String sel_date;
                public String sel_name;
                public String join_way;
                public String additional_info;
                public String come_time;
                public int sector_content_org_id;
                public String gd_url;
                /**
                 * Shown as the row's name line.
                 */
                public String sec_name;
                public int parent_id;
                public String sector_content_status;
                public String work_arrange_name;
                public String src_context_type;
                public String attach_id;
            }
        }
    }
}
