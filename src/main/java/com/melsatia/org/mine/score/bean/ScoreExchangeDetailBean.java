/*
 * Holds the response for one exchange order: a success flag, a message, and obj. obj joins the
 * order's number, status, score and quantity with its shipping data (receiver, address, carrier,
 * tracking number, delivery date). It also carries goods data (name, first picture, maker, brand,
 * spec and unit).
 */
package com.melsatia.org.mine.score.bean;

public class ScoreExchangeDetailBean {

    public boolean success;
    public Object message;
    public ObjBean obj;

    public static class ObjBean {

        public String order_no;
        public String mu_name;
        public String recv_addr;
        public String carry_no;
        public String carrier_name;
        public String delivery_date;
        public String status;
        /**
         * Whole points, kept as an int.
         */
        public int score;
        public String receiver;
        public String recv_tel;
        public String zip_code;
        public String recv_area;
        public String create_date;
        public String goods_name;
        public int out_cnt;
        public String first_pic;
        public String mfr;
        public String brand;
        public String spec;
    }
}
