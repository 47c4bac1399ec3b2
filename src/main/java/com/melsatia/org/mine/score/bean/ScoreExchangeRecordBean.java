/*
 * Holds one page of the user's exchange records, as parsed with Gson from the "msg" field in
 * ScoreExchangeRecordFragment. obj carries the paging counters and the record rows; totalRow
 * decides whether the record fragment loads again. ScoreExchangeRecordFragmentAdapter shows each
 * row's picture, name, date, score, quantity, status and carrier data, and opens the detail view
 * with the row's id.
 */
package com.melsatia.org.mine.score.bean;

import java.util.List;

public class ScoreExchangeRecordBean {

    public boolean success;
    public Object message;
    public ObjBean obj;

    public static class ObjBean {

        public int totalRow;
        public int totalPage;
        public int pageNumber;
        public int pageSize;
        public boolean firstPage;
        public boolean lastPage;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            /**
             * Matched to the JSON key int_flag by name; no shown code reads it.
             */
            public int int_flag;
            public int score;
            public String goods_name;
            public int out_cnt;
            public String first_pic;
            public String create_date;
            /**
             * Typed Object, since the record may have no tracking number yet; when it or
             * carrier_name is null the adapter shows no express text.
             */
            public Object carry_no;
            public String carrier_name;
            public  String mu_name;
            public  String recv_addr;
            public  String recv_area;
            /**
             * One of the codes "c", "r", "f" or "t", which the record adapter maps to a label and
             * a color.
             */
            public  String status;
            public Object delivery_date;
            public Object order_no;
            public String un_name;
            public String mfr;
            public String spec;
            public String brand;
            public String goods_code;

        }
    }
}
