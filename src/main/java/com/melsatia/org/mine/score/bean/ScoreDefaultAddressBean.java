/*
 * Holds the response for a single address: a success flag, a message, and obj with the receiver,
 * area, street address, phone, zip code, status and a default flag. Unlike ScoreAddressListBean,
 * obj is one object rather than a paged list.
 */
package com.melsatia.org.mine.score.bean;

public class ScoreDefaultAddressBean {

    public boolean success;
    public Object message;
    public ObjBean obj;

    public static class ObjBean {

        public int id;
        public int user_id;
        public String receiver;
        public String recv_area;
        public String recv_addr;
        public String area_code;
        public String recv_tel;
        public String status;
        public String create_date;
        public int is_default;
        public String zip_code;
    }
}
