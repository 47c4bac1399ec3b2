/*
 * Holds one paged response of shipping address rows: a success flag, a message, and obj, which
 * carries paging counters and the list of addresses. Each address row has an id, the owning user,
 * receiver name, area, street address, phone, status, zip code, a default flag and a creation
 * date.
 */
package com.melsatia.org.mine.score.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreAddressListBean implements Serializable{

    public boolean success;
    /**
     * Typed Object, so Gson can fill it from any JSON value: a string, null or a nested object.
     */
    public Object message;
    public ObjBean obj;

    /**
     * The nested classes are Serializable too, because serializing the outer bean also writes obj
     * and every list element; a nested field that is not Serializable would make that fail.
     */
    public static class ObjBean implements Serializable{

        public int totalRow;
        public int totalPage;
        public int pageNumber;
        public int pageSize;
        public boolean firstPage;
        public boolean lastPage;
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public int id;
            public int user_id;
            public String receiver;
            public String recv_area;
            public String recv_addr;
            public String area_code;
            public String recv_tel;
            public String status;
            public String zip_code;
            /**
             * An int flag rather than a boolean, kept in the same form as the response's value.
             */
            public int is_default;
            public String create_date;
        }
    }
}
