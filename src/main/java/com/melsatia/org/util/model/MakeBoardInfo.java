/*
 * Parsed response in which msg holds a success flag, a message and obj, a list of ObjBean entries.
 * Each entry mixes int ids such as id, parent_id, level_2_id, context_id and os_org_id with String
 * names, flags and dates. Many fields are typed Object, so they take whatever value the data
 * holds, including null, and must be checked before a cast. Nothing is initialized, so obj stays
 * null until it is filled.
 */
package com.melsatia.org.util.model;

import java.util.List;

public class MakeBoardInfo {

    public MsgBean msg;

    public static class MsgBean {

        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {

            public String seq_no;
            public String c_allow_action;
            public String present_extent;
            public String ogn_present_extent;
            /**
             * level_3_id and level_3_name are Object, while level_2_id and level_2_name are int
             * and String, so the two levels can't be read the same way.
             */
            public Object level_3_name;
            public Object sector_width;
            public int is_summary;
            public Object level_3_id;
            public Object summary_name;
            public String context_type;
            public Object func_code;
            public Object top_end_date;
            public String content_type;
            public String mc_src;
            public String open_level;
            public Object other;
            public Object default_show_sector;
            public String is_top;
            public Object path_code;
            public int level;
            public String sec_class;
            public int parent_id;
            public Object event_notice;
            public Object is_term_relevant;
            public int level_2_id;
            public String create_date;
            public int id;
            public Object code;
            public String carried;
            public String name;
            public String org_type;
            public String org_name;
            public String level_2_name;
            public int creator;
            public Object default_content;
            public Object sc_id;
            public int context_id;
            public String campus_fun;
            public int os_org_id;
        }
    }
}
