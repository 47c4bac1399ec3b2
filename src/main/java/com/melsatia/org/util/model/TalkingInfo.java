/*
 * Bundle for an open discussion: a sendMsg flag, a DiscussBean with the discussion's settings, an
 * unSocket string and discMemList, its members. The four top-level fields are private and the
 * class declares no accessors, so they can only be filled or read through reflection or Java
 * serialization. Both nested beans expose public fields and can also be used on their own.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;
import java.util.List;

public class TalkingInfo implements Serializable {

    private boolean sendMsg;
    private DiscussBean discuss;
    private String unSocket;
    private List<DiscMemListBean> discMemList;

    /**
     * Calls the nested toString methods, so the output includes every DiscussBean field and every
     * member entry, and a null discuss or a null list prints as null.
     */
    @Override
    public String toString() {
        return "TalkingInfo{" +
                "sendMsg=" + sendMsg +
                ", discuss=" + discuss +
                ", unSocket='" + unSocket + '\'' +
                ", discMemList=" + discMemList +
                '}';
    }

    /**
     * Discussion settings as received: ids and codes such as id, creator, org_id, compere,
     * phase_id, branch_id, act_type and is_summary_btn are int and read 0 when missing. Optional
     * fields typed Object hold whatever the data gives, including null, and must be checked before
     * a cast.
     */
    public static class DiscussBean implements Serializable {

        public String week_id_str;
        public Object ct_id;
        public String remark;
        public Object char_flag;
        public String disc_type;
        /**
         * term_id and term_id_str are separate fields, as are week_id and week_id_str, and nothing
         * here derives one from the other.
         */
        public String term_id;
        public int is_summary_btn;
        public Object sub_level;
        public String term_id_str;
        public int creator;
        public int id;
        public String join_way;
        public Object end_date;
        public String title;
        public String create_date;
        public String act_arch;
        public Object finisher;
        public int act_type;
        public Object need_exp;
        public Object host_addr;
        public int phase_id;
        public int branch_id;
        public Object host_date;
        public String compere_name;
        public Object parent_id;
        public Object e_act_range;
        public String status;
        public Object proceed_date;
        public Object e_range_val;
        public Object e_type;
        /**
         * dead_line_format is a String while dead_line is an Object, and this class doesn't link
         * the two values.
         */
        public String dead_line_format;
        public Object int_flag;
        public Object dead_line;
        public Object is_summary;
        public Object content;
        public int org_id;
        public int compere;
        public Object at_id;
        public String at_code;
        public Object starter;
        public Object summary_date;
        public Object learn_way;
        public String creator_name;
        public Object e_notice_sector;
        public String week_id;
        public String start_date;
        public Object finish_date;

        /**
         * Lists every field in declaration order, and Object fields print through their own
         * toString or as null.
         */
        @Override
        public String toString() {
            return "DiscussBean{" +
                    "week_id_str='" + week_id_str + '\'' +
                    ", ct_id=" + ct_id +
                    ", remark='" + remark + '\'' +
                    ", char_flag=" + char_flag +
                    ", disc_type='" + disc_type + '\'' +
                    ", term_id='" + term_id + '\'' +
                    ", is_summary_btn=" + is_summary_btn +
                    ", sub_level=" + sub_level +
                    ", term_id_str='" + term_id_str + '\'' +
                    ", creator=" + creator +
                    ", id=" + id +
                    ", join_way='" + join_way + '\'' +
                    ", end_date=" + end_date +
                    ", title='" + title + '\'' +
                    ", create_date='" + create_date + '\'' +
                    ", act_arch='" + act_arch + '\'' +
                    ", finisher=" + finisher +
                    ", act_type=" + act_type +
                    ", need_exp=" + need_exp +
                    ", host_addr=" + host_addr +
                    ", phase_id=" + phase_id +
                    ", branch_id=" + branch_id +
                    ", host_date=" + host_date +
                    ", compere_name='" + compere_name + '\'' +
                    ", parent_id=" + parent_id +
                    ", e_act_range=" + e_act_range +
                    ", status='" + status + '\'' +
                    ", proceed_date=" + proceed_date +
                    ", e_range_val=" + e_range_val +
                    ", e_type=" + e_type +
                    ", dead_line_format='" + dead_line_format + '\'' +
                    ", int_flag=" + int_flag +
                    ", dead_line=" + dead_line +
                    ", is_summary=" + is_summary +
                    ", content=" + content +
                    ", org_id=" + org_id +
                    ", compere=" + compere +
                    ", at_id=" + at_id +
                    ", at_code='" + at_code + '\'' +
                    ", starter=" + starter +
                    ", summary_date=" + summary_date +
                    ", learn_way=" + learn_way +
                    ", creator_name='" + creator_name + '\'' +
                    ", e_notice_sector=" + e_notice_sector +
                    ", week_id='" + week_id + '\'' +
                    ", start_date='" + start_date + '\'' +
                    ", finish_date=" + finish_date +
                    '}';
        }
    }

    /**
     * One discussion member: user_id, act_id and creator are int, while name, position, status,
     * status_date and avatar URL are String. create_date is an Object and may hold a different
     * representation from status_date.
     */
    public static class DiscMemListBean implements Serializable {

        public String position;
        public String user_name;
        public Object create_date;
        public String status;
        public String status_date;
        public int user_id;
        public int act_id;
        public Object txt_flag;
        public String pic_url;
        public int creator;

        /**
         * Prints all ten fields, and null values print as null.
         */
        @Override
        public String toString() {
            return "DiscMemListBean{" +
                    "position='" + position + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", create_date=" + create_date +
                    ", status='" + status + '\'' +
                    ", status_date='" + status_date + '\'' +
                    ", user_id=" + user_id +
                    ", act_id=" + act_id +
                    ", txt_flag=" + txt_flag +
                    ", pic_url='" + pic_url + '\'' +
                    ", creator=" + creator +
                    '}';
        }
    }
}
