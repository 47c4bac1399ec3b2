/*
 * Holds one page of exchangeable goods in a class, as parsed with Gson from the "msg" field in
 * ScoreExchangeFragment. obj carries the paging counters and the goods rows. ScoreExchangeFragment
 * compares totalRow with its pageSize to decide whether another load runs.
 * ScoreExchangeFragmentAdapter reads id, goods_name, first_pic and score from each row.
 */
package com.melsatia.org.mine.score.bean;

import java.util.List;

public class ScoreExchangeFragmentBean {

    public boolean success;
    public Object message;
    public ObjBean obj;

    public static class ObjBean {

        /**
         * With totalRow 25 and a request of pageSize 20, the fragment loads once more with
         * pageSize 30.
         */
        public int totalRow;
        public int totalPage;
        public int pageNumber;
        public int pageSize;
        public boolean firstPage;
        public boolean lastPage;
        public List<ListBean> list;

        /**
         * Gson fills fields by exact name, so a renamed field such as goods_name would stay null.
         */
        public static class ListBean {

            public int id;
            public String goods_code;
            public String goods_name;
            public int class_id;
            public String class_name;
            public int creator;
            public String create_date;
            /**
             * These Object fields take whatever JSON value arrives, including null.
             */
            public Object del_date;
            public Object deleter;
            public String first_pic;
            public int score;
            public String status;
            public String mfr;
            public String brand;
            public String spec;
            public int mu_id;
            public String mu_name;
            public Object default_wh;
        }
    }
}
