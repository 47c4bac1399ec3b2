/*
 * Holds one detail response as plain public fields: msg carries a success flag, a message and obj,
 * and obj pairs a single fragInfo record with the attached pictures in picList. Nothing here
 * validates or converts values, so dates and sizes stay as the strings delivered, and any nested
 * part may be null if absent.
 */
package com.melsatia.org.gardenexpress.bean;

import java.util.List;

public class GardenInfoBean {

    public MsgBean msg;

    public static class MsgBean {

        /**
         * Declared as Object, so any value type is kept as is, and readers must check its type
         * before using it.
         */
        public Object message;
        public ObjBean obj;
        public boolean success;

        public static class ObjBean {

            public FragInfoBean fragInfo;
            public List<PicListBean> picList;

            public static class FragInfoBean {

                public int ct_id;
                public int id;
                public String name;
                public int org_id;
                public String org_name;
                public String remark;
                public int sector_id;
                public String status;
                public String sec_name;
                public int zone_id;
                public String creator_name;
                public String create_date;
            }

            public static class PicListBean {

                public String content_attach_name;
                public String file_type;
                /**
                 * Kept as a String, unlike size below, so no numeric conversion happens here.
                 */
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
