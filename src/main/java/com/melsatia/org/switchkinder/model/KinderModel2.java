/*
 * Plain data holder for a broad settings payload: a msg list of user entries, one sector record, a
 * conf block of flags and strings, and a few top-level values. Unlike KinderModel, msg and its obj
 * list start null. No field is derived from another.
 */
package com.melsatia.org.switchkinder.model;

import java.io.Serializable;
import java.util.List;

public class KinderModel2 implements Serializable{

    /**
     * int and boolean fields default to 0 and false when unset, so a missing value reads the same
     * as a real 0 or false.
     */
    public int currentInBranch;
    public String contextPath;
    public String version;
    /**
     * isManyPark and isStdVer sit beside conf.is_many_park and conf.is_std_ver as separate fields,
     * and nothing here keeps the two pairs in step.
     */
    public boolean isManyPark;
    public int isReadNumber;
    public TeachSecManSectorModel teachSecManSector;
    public ConfModel conf;
    public MsgModel msg;
    public String position;
    public boolean isStdVer;


    public static class MsgModel {
        public boolean success;
        public String message;
        /**
         * No initializer, unlike KinderModel.MsgModel.obj, so obj is null until assigned and must
         * be checked before iteration.
         */
        public List<ObjModel> obj ;

        /**
         * Every field here, ids included, is a String, so ids compare with equals rather than ==.
         */
        public static class ObjModel {
            public String id;
            public String kindergarten_user_id;
            public String pic_url;
            public String name;
            public String user_name;
        }
    }

    /**
     * Mixes int, String and Object fields. Object ones such as sc_id and top_end_date keep
     * whatever value arrives, including null, and need an instanceof check before casting.
     */
    public static class TeachSecManSectorModel {
        public int context_id;
        public String open_level;
        public String context_type;
        public String content_type;
        public String present_extent;
        public Object sc_id;
        public int id;
        public Object default_show_sector;
        public Object default_content;
        public int creator;
        public String code;
        public String ogn_present_extent;
        public String is_term_relevant;
        public int parent_id;
        /**
         * is_summary is an int while is_work_check and is_top are Strings, so these flag-like
         * fields cannot be tested in one way; read each according to its own type.
         */
        public int is_summary;
        public String is_work_check;
        public Object top_end_date;
        public Object summary_name;
        public String create_date;
        public String is_top;
        public String sec_class;
        public int level;
        public String carried;
        /**
         * seq_no is a String, so sorting by it compares text: "10" sorts before "9".
         */
        public String seq_no;
        public String func_code;
        public String other;
        public String mc_src;
        public String campus_fun;
        public String path_code;
        public Object event_notice;
        public String c_allow_action;
        public String name;
        public Object sector_width;
    }

    /**
     * Configuration values as flat fields. Booleans can be tested directly, while String fields
     * such as dates and limits need parsing by the caller.
     */
    public static class ConfModel {
        public String lesson_plan_print;
        public String attach_path;
        public String url_host;
        public boolean publish_stand_content;
        public boolean show_unit_remark;
        public String enrolDate;
        public boolean week_plan_preset;
        public String concise_permissions;
        public String sponsor;
        public String post_code;
        /**
         * This limit and the absence_from_duty ones are Strings. Reading them as numbers needs
         * Integer.parseInt or similar, which throws NumberFormatException on empty or non-numeric
         * text.
         */
        public String compensation_from_duty_limit_num;
        public String logo_image1;
        public String logo_image2;
        public String logo_image3;
        public String mix_age_theme_choose;
        public String pro_name;
        public String enterprise_account;
        public boolean theme_share;
        public boolean obser_case_place;
        public boolean system_online;
        /**
         * Separate from the top-level version field; nothing relates the two.
         */
        public String version;
        public String icp;
        public String zone_activity_date;
        public String show_inst_preparer;
        public String choose_inst_preparer;
        public String in_work_time;
        public String enrolment;
        public String weixin_qr_code;
        public String out_work_time;
        public String kinder_domain;
        public String garden_name;
        public String sponsor_eng;
        public boolean in_leave_select_sector;
        public String absence_from_duty_limit_half;
        public String print_week_plan_add_info;
        public String email;
        public String tel;
        public String fax;
        public String register_system_code;
        public String ue_font;
        public boolean obser_case_expert_opinion;
        public boolean obser_case_keyword;
        public boolean prep_select_course;
        public String register_system_name;
        public String address;
        public String resource_model;
        public boolean prep_check;
        public boolean prep_correct;
        public boolean pageoffice_use;
        public boolean weixin_oper;
        public boolean choose_theme_range;
        public boolean is_sending_sms_alert_attend_manager;
        public boolean is_sending_sms_alert_attend_personnel;
        public boolean plan_check;
        public boolean plan_on_turn;
        public boolean enable_index;
        public boolean week_plan_tmp_grade;
        public String print_mode;
        public String prep_range;
        public String weixin_demnet_code;
        public boolean show_life_pic;
        public String ue_line_spacing;
        public String ue_font_size;
        public String absence_from_duty_limit_all;
        public boolean is_dir;
        public boolean is_install;
        public String website_domain;
        public boolean mixed_age_grade;
        public boolean word_open_way;
        public String business_unit_icon;
        public String lunch_date;
        public String school_content_design;
        public String enterprise_number;
        public boolean in_content_handler_alerts;
        public String breakfast_date;
        public boolean week_display_theme;
        public boolean custom_print;
        public String pro_path;
        public boolean prep_stdlib;
        public boolean group_by_class;
        public String enterprise_password;
        public String attend_processing_mode;
        public boolean is_std_ver;
        public boolean class_inst_by_school_year;
        public boolean in_leave_sms_alerts;
        public boolean plan_marking;
        public String upload_video_definition;
        public boolean is_many_park;
        public boolean term_plan_by_grade;
        public boolean obser_case_check;
        public boolean is_check_license;
        public boolean plan_conmment;
        public boolean win_create_theme;
        public boolean cache_switch;
        public boolean foreign_enrollment;
        public boolean win_show_branch;
        public boolean deposit_hldy;
    }

}
