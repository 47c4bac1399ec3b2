/*
 * Holds a parsed detail response for one board item as nested public-field beans. The root wraps a
 * MsgBean with a success flag, a message and an ObjBean, which holds the item's ContentBean plus
 * sector, parent and channel ids. No field is initialized, so any level may be null when the
 * source data lacks it.
 */
package com.melsatia.org.util.model;

public class BoardDetailInfo {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public ObjBean obj;
        public boolean success;

        public static class ObjBean {

            public ContentBean content;
            public Object attachment;
            public String contentType;
            public int sector_id;
            public int parent_id;
            public int channel_id;

            /**
             * Item body and metadata: counters such as comment_cnt, praise_cnt and view_cnt are
             * int, while dates and flags such as is_top and status are String, and many optional
             * fields are Object and need a check before casting.
             */
            public static class ContentBean {

                public int comment_cnt;
                public String come_time;
                public Object summary_content;
                public int creator;
                public Object remark;
                public Object honor_rank_id;
                public String is_top;
                public Object term_id;
                public int checker;
                public int id;
                public String sub_title;
                public Object pic_url;
                public int praise_cnt;
                public String create_date;
                public String title;
                public Object src_context_type;
                public String creator_name;
                public String status;

                public Object version;
                public String content;
                public String content_type;
                public Object dir_name;
                public Object class_name;
                public int branch_id;
                public Object attach_id;
                public String author_name;
                public Object derive_from;
                public Object original;
                public Object top_end_date;
                public String sector_name;
                public Object src_context_id;
                public Object additional_info;
                /**
                 * This is separate from the sector_id on the enclosing ObjBean, and nothing here
                 * keeps the two equal.
                 */
                public int sector_id;
                public String status_date;
                public int view_cnt;
            }
        }
    }
}
