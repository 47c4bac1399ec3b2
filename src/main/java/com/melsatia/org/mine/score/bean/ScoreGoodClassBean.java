/*
 * Holds the list of goods classes. obj is a plain list, not a paged object like the other list
 * beans. Each class can be passed to ScoreExchangeFragment.getInstance, and the fragment sends its
 * id as class_id when loading that class's goods.
 */
package com.melsatia.org.mine.score.bean;

import java.util.List;

public class ScoreGoodClassBean {

    public boolean success;
    public Object message;
    public List<ObjBean> obj;

    public static class ObjBean {

        public int id;
        public String class_name;
        public int creator;
        public String create_date;
        public Object del_date;
        public Object deleter;
        public String status;
    }
}
