/*
 * Holds one page of a list response: msg wraps a success flag, a message and obj, and obj gives
 * the paging position and totals beside the rows in list. Each row carries its own picList of
 * attachments. No counts are checked against each other, so the list size need not equal pageSize.
 */
package com.melsatia.org.gardenexpress.bean;

import java.util.List;

public class GardenListBean {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public ObjBean obj;
        public boolean success;

        public static class ObjBean {

            /**
             * Paging values are stored as received; firstPage and lastPage are stored flags, not
             * computed from pageNumber and totalPage.
             */
            public int pageNumber;
            public int pageSize;
            public int totalPage;
            public int totalRow;
            public boolean firstPage;
            public boolean lastPage;
            public List<ListBean> list;

            public static class ListBean {

                public int ct_id;
                public int id;
                public String name;
                public int zone_id;
                public String status;
                public String creator_name;
                public String create_date;
                public List<PicListBean> picList;

                /**
                 * Has the same fields as the picture type in GardenInfoBean but is a separate
                 * class, so the two types cannot be assigned to each other.
                 */
                public static class PicListBean {

                    public String content_attach_name;
                    public String file_type;
                    public String file_size;
                    public String file_path;
                    public String file_url;
                    public int id;
                    public int attach_id;
                    public String attach_name;
                    public int creator;
                    public String context_type;
                    public int context_id;
                    public Object title;
                    public Object remark;
                    public String content_title;
                    public int class_name;
                    public String purpose;
                    public String create_date;
                    public String author_name;
                    public Object comment_cnt;
                    public Object down_cnt;
                    public Object term_id;
                    public int size;
                }
            }
        }
    }
}
