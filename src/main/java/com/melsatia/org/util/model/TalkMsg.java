/*
 * Parsed page of messages: msg holds a success flag, a message and obj, which carries firstPage
 * and lastPage flags, page number and size, totals and list, the messages on that page. Every
 * level is Serializable, and the toString methods call down the chain, so printing the root prints
 * the whole page. list is never initialized, so it stays null until it is filled.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;
import java.util.List;

public class TalkMsg implements Serializable {

    public MsgBean msg;

    @Override
    public String toString() {
        return "TalkMsg{" +
                "msg=" + msg +
                '}';
    }

    public static class MsgBean implements Serializable {
        @Override
        public String toString() {
            return "MsgBean{" +
                    "message=" + message +
                    ", obj=" + obj +
                    ", success=" + success +
                    '}';
        }

        public Object message;
        public boolean success;
        public ObjBean obj;

        public static class ObjBean implements Serializable {
            @Override
            public String toString() {
                return "ObjBean{" +
                        "lastPage=" + lastPage +
                        ", pageSize=" + pageSize +
                        ", pageNumber=" + pageNumber +
                        ", firstPage=" + firstPage +
                        ", totalRow=" + totalRow +
                        ", totalPage=" + totalPage +
                        ", list=" + list +
                        '}';
            }

            /**
             * Nothing here checks that these counters agree with the length of list.
             */
            public boolean lastPage;
            public int pageSize;
            public int pageNumber;
            public boolean firstPage;
            public int totalRow;
            public int totalPage;
            public List<ListBean> list;

            public static class ListBean implements Serializable {
                /**
                 * Prints every field except upLoadKey and progress.
                 */
                @Override
                public String toString() {
                    return "ListBean{" +
                            "id=" + id +
                            ", user_name='" + user_name + '\'' +
                            ", adopted='" + adopted + '\'' +
                            ", saying='" + saying + '\'' +
                            ", create_date='" + create_date + '\'' +
                            ", sayer_name='" + sayer_name + '\'' +
                            ", msgType='" + msgType + '\'' +
                            ", user_id=" + user_id +
                            ", act_id=" + act_id +
                            ", pic_url='" + pic_url + '\'' +
                            '}';
                }

                public String user_name;
                public String adopted;
                /**
                 * id, user_id and act_id are int, so a missing value reads as 0, not null.
                 */
                public int id;
                public String saying;
                public String create_date;
                public String sayer_name;
                /**
                 * This is a String here, while TalkingMsg.msgType is an int, so comparing the two
                 * needs a conversion.
                 */
                public String msgType;
                public int user_id;//当前用户id
                public int act_id;//话题id
                public String pic_url;

                //图片上传键值
                public String upLoadKey;
                //视频/语音上传进度
                public int progress;
            }
        }
    }
}
