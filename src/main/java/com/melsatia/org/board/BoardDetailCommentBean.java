/*
 * Holds a paged comment response as public fields. msg carries a success flag, a message and obj;
 * obj's fields describe the current page and the totals, and list holds one ListBean per comment.
 */
package com.melsatia.org.board;

import java.util.List;

public class BoardDetailCommentBean {

    public MsgBean msg;

    public static class MsgBean {

        public boolean success;
        public Object message;
        public ObjBean obj;

        public static class ObjBean {

            public int totalPage;
            public boolean lastPage;
            public int pageNumber;
            public int totalRow;
            public int pageSize;
            public boolean firstPage;
            /**
             * Indexed by adapter position, so its size is the row count.
             */
            public List<ListBean> list;

            /**
             * One comment; the comment adapter reads name, pic_url, content and create_date from
             * it.
             */
            public static class ListBean {

                public int id;
                public String content;
                public String create_date;
                public String pic_url;
                public String name;
                public int context_id;
                public String context_type;
                public int attach_cnt;
                public String update_user_name;
                public String update_date;
                public int creator;
                public String essential;
                public String visable;
                public int sta_degree;
                public String nice_name;
                public List<?> context_attach_list;

            }
        }
    }
}
