/*
 * Plain data holder for a page of schedule entries: msg.obj pairs a permission set with a paging
 * block whose list groups schemes under a date string. Nothing here computes or validates values.
 * Every field is public and keeps its Java default (null, 0 or false) until something assigns it.
 * Unlike ScheduleDetailBean, none of these classes implements Serializable, so this tree cannot be
 * passed whole as a Serializable value.
 */
package com.melsatia.org.schedule.model;

import java.util.List;

public class ScheduleListBean {

    /**
     * Outer wrapper only; the payload sits two levels down in msg.obj.
     */
    public MsgBean msg;

    public static class MsgBean {
        public boolean success;
        /**
         * Declared Object, so message may hold a string, a number, a nested structure or null;
         * test it with instanceof before casting.
         */
        public Object message;
        public ObjBean obj;

        public static class ObjBean {
            public PermsBean perms;
            public SchemePagiBean schemePagi;

            /**
             * Each field is a String whose meaning the code here does not define. A key missing
             * from the source leaves its field null, so callers should null-check before
             * comparing, for example with "x".equals(perms.add_reminder).
             */
            public static class PermsBean {
                /**
                 * Field names mix upper and lower case and keep underscores exactly as written. No
                 * annotation maps them, so any code that fills this class by name depends on these
                 * exact spellings.
                 */
                public String Doc_Handle_View_Show;
                public String Doc_Handle_Doc_List;
                public String Doc_Handle_Doc_Input;
                public String Doc_Handle_Update;
                public String Doc_Handle_Delete;
                public String Doc_Handle_Share;
                public String NO_content_recommend;
                public String content_file;
                public String release_subject;
                public String add_subject;
                public String delete_subject;
                public String set_e_inst_good;
                public String set_exercise_good;
                public String dir_pu;
                public String oper_invi_status;
                public String set_theme_good;
                public String release_lesson;
                public String eaa_lesson;
                public String delete_lesson;
                public String release_plan_template;
                public String update_plan_template;
                public String delete_plan_template;
                public String add_class_blog;
                public String choose_exer_btn;
                public String edit_exer_btn;
                public String update_course_subjects;
                public String add_course_subjects;
                public String set_dr_lesson;
                public String delete_course_subjects;
                public String set_top;
                public String public_class_blog;
                public String recommend_class_blog;
                public String check_exer_btn;
                public String content_update;
                public String add_game_master_plan;
                public String release_game_master_plan;
                public String update_game_master_plan;
                public String delete_game_master_plan;
                public String add_game_plan;
                public String eaa_game_plan;
                public String release_game_plan;
                public String update_game_plan;
                public String delete_game_plan;
                public String delete_term_process_document;
                public String add_term_process_document;
                public String update_term_process_document;
                public String edit_week_plan;
                public String edit_day_plan;
                public String correct_exer_btn;
                public String execute_expe;
                public String move_exer_btn;
                public String modify_class_profile;
                /**
                 * Declaration order has no effect on reading these fields, so a further permission
                 * can be added anywhere in the class as another public String.
                 */
                public String bwjh_ck;
                public String add_reminder;
                public String update_reminder;
                public String delete_reminder;
                public String add_staff;
                public String comment_update;
                public String add_weekly_working_document;
                public String update_weekly_working_document;
                public String view_arrangement;
                public String del_week_plan;
                public String del_invi;
                public String default_plan_template;
                public String delete_day_plan;
                public String release_week_plan;
                public String summary_week_plan;
                public String print_week_plan;
                public String delete_weekly_working_document;
                public String release_day_plan;
                public String print_day_plan;
                public String submit_stage_plan;
                public String release_stage_plan;
                public String update_stage_plan;
                public String add_stage_process_documentation;
                public String update_stage_process_documentation;
                public String delete_stage_process_documentation;
                public String del_parent_org;
                public String finish_exer_btn;
                public String change_th_class_btn;
                public String content_delete;
                public String add_education_program;
                public String add_plan_template;
                public String update_education_program;
                public String summary_education_program;
                public String delete_education_program;
                public String browse_record_btn;
                public String operate_other_classe;
                public String update_class_blog;
                public String del_parent_org_member;
                public String update_parent_org;
                public String delete_class_blog;
                public String add_invi;
                public String eaa_other_plan;
                public String eaa_grade_plan;
                public String add_parent_org;
                public String update_join_invi;
                public String set_good_btn;
                public String add_obser_place;
                public String update_obser_place;
                public String delete_obser_place;
                public String release_regional_planning;
                public String eaa_regional_planning;
                public String add_regional_planning;
                public String update_regional_planning;
                public String delete_regional_planning;
                public String draft_grade_plan;
                public String add_class_service_plan;
                public String summary_class_service_plan;
                public String delete_teaching_document;
                public String dir_ck;
                public String add_obser_case;
                public String update_case_class;
                public String delete_case_class;
                public String expert_opinion;
                public String delete_teaching_documents_folder;
                public String add_case_class;
                public String curriculum_approval;
                public String lesson;
                public String add_monthly_plan;
                public String publish_invi;
                public String sync_progress;
                public String synchronous_grade_plan;
                public String delete_obser_case;
            }

            /**
             * Paging counters as received. Nothing here checks that pageNumber stays within
             * totalPage, or that list holds at most pageSize groups, so callers that index by
             * these values must bound them themselves.
             */
            public static class SchemePagiBean {
                public int pageNumber;
                public int pageSize;
                public int totalPage;
                public int totalRow;
                /**
                 * firstPage and lastPage are stored flags, not derived from pageNumber and
                 * totalPage, so they can disagree with the counters if the source does.
                 */
                public boolean firstPage;
                public boolean lastPage;
                /**
                 * One entry per date group. A null list (field never set) differs from an empty
                 * one, so taking its size needs a null check first.
                 */
                public List<ListBean> list;

                /**
                 * Groups schemes under one date kept as text, so ordering or comparing groups by
                 * date needs parsing by the caller.
                 */
                public static class ListBean {
                    public String date;
                    /**
                     * Nothing enforces that each entry's own date field equals this group's date.
                     */
                    public List<SchemeListBean> schemeList;

                    /**
                     * Has the same fields as ScheduleDetailBean's SchemeBean plus color, date and
                     * dept_name. It is a separate class with no shared parent, so building a
                     * SchemeBean from it means copying field by field.
                     */
                    public static class SchemeListBean {
                        /**
                         * Times and dates are Strings in whatever format the source supplies;
                         * compare them only after parsing.
                         */
                        public String begin_time;
                        public String color;
                        public String content;
                        public String create_date;
                        public String date;
                        public String dept_name;
                        public String end_time;
                        /**
                         * int fields default to 0 when unset, so an id or priority of 0 cannot be
                         * told apart from a missing value.
                         */
                        public int id;
                        public String name;
                        public int priority;
                        public String pub_date;
                        public String reminder_date;
                        public String sc_range;
                        public int staff_id;
                        public String status;
                        /**
                         * Declared Object, so it keeps whatever value arrives, including null.
                         */
                        public Object task_id;
                        public String title;
                    }
                }
            }
        }
    }
}
