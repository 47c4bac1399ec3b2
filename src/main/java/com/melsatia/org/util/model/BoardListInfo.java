/*
 * Holds one page of a board list response as nested beans: msg wraps obj, obj wraps page, and page
 * holds the paging counters and list, the entries on that page. Unlike BoardDetailInfo, msg, obj,
 * page and list are created at construction, so a new instance can be walked down to an empty list
 * without null checks. A parser can still replace any of them with null. The toString methods call
 * down the chain, so printing the root prints every entry.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoardListInfo implements Serializable{

    public MsgBean msg = new MsgBean();

    @Override
    public String toString() {
        return "BoardListInfo{" +
                "msg=" + msg +
                '}';
    }

    /**
     * Besides obj it carries only the success flag, and no message field.
     */
    public static class MsgBean {

        public ObjBean obj = new ObjBean();
        public boolean success;

        @Override
        public String toString() {
            return "MsgBean{" +
                    "obj=" + obj +
                    ", success=" + success +
                    '}';
        }

        public static class ObjBean {

            /**
             * channel_id is a String here, but it is an int in BoardDetailInfo, so moving a value
             * between the two needs a conversion.
             */
            public String channel_id;
            public PageBean page = new PageBean();
            public int parent_id;

            @Override
            public String toString() {
                return "ObjBean{" +
                        "channel_id='" + channel_id + '\'' +
                        ", page=" + page +
                        ", parent_id=" + parent_id +
                        '}';
            }

            /**
             * Paging state as received: firstPage and lastPage flags, the current pageNumber,
             * pageSize, and the totals totalPage and totalRow. Nothing here checks that these
             * values agree with each other or with the length of list.
             */
            public static class PageBean {

                public boolean firstPage;
                public boolean lastPage;
                public int pageNumber;
                public int pageSize;
                public int totalPage;
                public int totalRow;
                public List<ListBean> list = new ArrayList<>();

                @Override
                public String toString() {
                    return "PageBean{" +
                            "firstPage=" + firstPage +
                            ", lastPage=" + lastPage +
                            ", pageNumber=" + pageNumber +
                            ", pageSize=" + pageSize +
                            ", totalPage=" + totalPage +
                            ", totalRow=" + totalRow +
                            ", list=" + list +
                            '}';
                }

                /**
                 * One board list entry. Here id and content_id are separate ints, and the other
                 * counters are int, while dates, is_top, status and the type codes are String.
                 */
                public static class ListBean {

                    public int checker;
                    public int comment_cnt;
                    public int content_id;
                    public String create_date;
                    public int creator;
                    public int id;
                    public String join_way;
                    public int praise_cnt;
                    public String is_top;
                    public String content_type;
                    public int sector_id;
                    public String sector_name;
                    public String status;
                    public String title;
                    public int view_cnt;
                    public String src_context_type;

                    /**
                     * The output order differs from the order the fields are declared in, but it
                     * still includes all sixteen fields.
                     */
                    @Override
                    public String toString() {
                        return "ListBean{" +
                                "checker=" + checker +
                                ", comment_cnt=" + comment_cnt +
                                ", content_id=" + content_id +
                                ", content_type='" + content_type + '\'' +
                                ", create_date='" + create_date + '\'' +
                                ", creator=" + creator +
                                ", id=" + id +
                                ", is_top='" + is_top + '\'' +
                                ", join_way='" + join_way + '\'' +
                                ", praise_cnt=" + praise_cnt +
                                ", sector_id=" + sector_id +
                                ", sector_name='" + sector_name + '\'' +
                                ", status='" + status + '\'' +
                                ", title='" + title + '\'' +
                                ", view_cnt=" + view_cnt +
                                ", src_context_type='" + src_context_type + '\'' +
                                '}';
                    }
                }
            }
        }
    }
}
