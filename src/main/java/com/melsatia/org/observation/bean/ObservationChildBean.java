/*
 * Holds a list of children and gives every level equality by value: each equals builds both
 * objects' toString output and compares the strings. The outer toString embeds msg's string, msg's
 * embeds the obj list's string, and the list's embeds each child's string. Two wrappers are
 * therefore equal exactly when message, success and every field of every child, in order, print
 * the same.
 */
package com.melsatia.org.observation.bean;

import java.io.Serializable;
import java.util.List;

public class ObservationChildBean {

    public MsgBean msg;

    @Override
    public String toString() {
        return "ObservationChildBean{" +
                "msg=" + msg +
                '}';
    }


    @Override
    public boolean equals(Object obj) {
       // Equality depends only on the printed text. The argument's class is not checked, so any
       // object whose toString matches counts as equal.
       return this.toString().equals(obj.toString());
    }

    public static class MsgBean {

        public String message;
        public boolean success;
        public List<ObjBean> obj;

        @Override
        public boolean equals(Object obj) {
            // The obj part of the string comes from the list's own toString, which for standard
            // lists prints each element with ObjBean.toString. Two lists holding the same children
            // in a different order therefore compare unequal.
            return this.toString().equals(obj.toString());
        }

        @Override
        public String toString() {
            return "MsgBean{" +
                    "message='" + message + '\'' +
                    ", success=" + success +
                    ", obj=" + obj +
                    '}';
        }

        /**
         * Serializable, so instances can be written with Java serialization. Every field is a
         * String, including id and case_cnt.
         */
        public static class ObjBean implements Serializable {

            public String stu_no;
            public String sex;
            public String birth_date;
            public String card_number;
            public String status;
            public String home_addr;
            public String home_tel;
            public String pic_url;
            public String nation;
            public String src_du;
            public String write_card_date;
            public String creator;
            public String id;
            public String nick_name;
            public String create_date;
            public String card_code;
            public String case_cnt;
            public String name;
            public String status_date;

            @Override
            public boolean equals(Object obj) {
                // Two children are equal when all nineteen printed fields match. The
                // chosen-children adapter relies on this test for contains and remove.
                return this.toString().equals(obj.toString());
            }

            @Override
            public String toString() {
                // Every declared field appears here. A field added to the class but left out of
                // this string would be ignored by equals.
                return "ObjBean{" +
                        "stu_no='" + stu_no + '\'' +
                        ", sex='" + sex + '\'' +
                        ", birth_date='" + birth_date + '\'' +
                        ", card_number=" + card_number +
                        ", status='" + status + '\'' +
                        ", home_addr='" + home_addr + '\'' +
                        ", home_tel='" + home_tel + '\'' +
                        ", pic_url='" + pic_url + '\'' +
                        ", nation='" + nation + '\'' +
                        ", src_du='" + src_du + '\'' +
                        ", write_card_date='" + write_card_date + '\'' +
                        ", creator=" + creator +
                        ", id=" + id +
                        ", nick_name='" + nick_name + '\'' +
                        ", create_date='" + create_date + '\'' +
                        ", card_code='" + card_code + '\'' +
                        ", case_cnt=" + case_cnt +
                        ", name='" + name + '\'' +
                        ", status_date='" + status_date + '\'' +
                        '}';
            }
        }
    }
}
