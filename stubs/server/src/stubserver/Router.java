package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server: maps a path to an operation on a collection of the store. The table below holds
 * the paths the verb rule cannot read; every other path is read from its last segment:
 * verb (select/get/add/update/delete/...) + noun, the collection being "directory/noun".
 */
class Router {
    private static final String[] ROUTES = {
        "/api/userLogin login", "/api/user/userLogin login", "/api/hz/user/user_login_out logout",
        "/api/user/checkAccount account", "/api/hz/user/check_user_account account",
        "/api/user/getUpdateInfo one user/update $kinder_id>kinder>system_type=system_type", "/api/user/updatePassword password", "/api/hz/user/update_user_pass password",
        "/api/user/getValidateCode code", "/api/hz/user/send_code code",
        "/api/user/selectUserKinderList kinders", "/api/hz/kinder/get_kinder_list kinders",
        "/api/user/findOwnInBrnach branches", "/api/hz/kinder/get_kinder_branch_list branches",
        "/api/pub/isUserHavePermissionAjax flag pub/permission", "/api/hz/attence/get_attence_out_permission_info flag attence/outpermission true:false",
        "/app/selectMsgNoReadAnNoCheckCnt count message/message", "/api/hz/message/get_message_list list message/message user_id=$user_id",
        "/api/process/processTaskList list process/task", "/api/discuss/selectDiscSum count discuss/discspeak",
        "/api/leaveApply/selectLeaveInfoAjax one leaveapply/leaveapply",
        "/api/leaveApply/selectApplyTypeListAjax lists leaveCauseList:leaveapply/cause processList:leaveapply/process",
        "/api/leaveApply/addLeaveApplyAjax create leaveapply/leaveapply leave_status=no leave_cause_id@leaveapply/cause:leave_cause_name=name user_id@mainmenu/mainorgdepartmentcontact:applier_name=user_name org_id@department/department:org_name=name apply_date:create_date",
        "/api/leaveApply/updateLeaveApplyAjax update leaveapply/leaveapply leave_cause_id@leaveapply/cause:leave_cause_name=name",
        "/api/redTape/selectRedTapeListAjax counts redtape/redtape status N:pendingNumber Y:handledNumber",
        "/api/pub/selectDeptListAjax list department/department",
        "/api/selectDeptPersonnerInfoAjax list personnelinformation/organizationpersonnel search_value~user_name",
        "/api/personnelInformation/selectFrequentContactsListAjax paged personnelinformation/frequentcontacts",
        "/api/addScheduleAjax plan schedule/schedule", "/api/updateScheduleAjax update schedule/schedule",
        "/api/selectScheduleInfoAjax scheme schedule/schedule",
        "/api/user/selectIntegralContributionList ranked integral/contribution score",
        "/api/user/selectKinderTotalIntegral sum integral/contribution score",
        "/api/user/myScoreListPagi list user/score", "/api/user/selectMyTotalScore sum user/score score",
        "/api/goods/selectRecvAddrList list goods/recvaddr user_id=$userId status!=d", "/api/goods/addRecvAddr address goods/recvaddr",
        "/api/goods/selectDefaultRecvAddr first goods/recvaddr user_id=$userId is_default=1 status!=d",
        "/api/user/selectAdminAreaByParentCode list user/adminarea parent_code=$parentCode",
        "/api/goods/selectGoodsInfo one goods/goods id:goodsImages:goods/image:context_id id:goodsDesc:goods/desc:context_id",
        "/api/goods/addExchangeOrder exchange goods/exchangeorder goods_id@goods/goods:goods_name,score,first_pic,goods_code,mfr,brand,spec,mu_name recv_addr_id@goods/recvaddr:receiver,recv_area,recv_addr,recv_tel,zip_code status=r",
        "/api/goods/selectExchangeOrderList list goods/exchangeorder user_id=$userId",
        "/api/personnelInformation/selectDeptListAjax counted department/department personnelinformation/organizationpersonnel org_id=id people_number",
        "/api/hz/mainmenu/get_home_menu_list list mainmenu/menu",
        "/api/hz/mainmenu/get_server_menu_list list mainmenu/menu",
        "/api/hz/mainmenu/get_home_menu_child_list group mainmenu/child", "/api/hz/mainmenu/get_home_view_pager_list cards mainmenu/homepager",
        "/api/hz/mainmenu/get_main_new_menu_list group mainmenu/menu",
        "/api/hz/mainmenu/get_home_more_menu_list more mainmenu/menu",
        "/api/hz/mainmenu/update_main_more_menu grouped mainmenu/menu group_name",
        "/api/hz/mainmenu/update_main_new_user_menu update mainmenu/menu", "/api/hz/mainmenu/update_view_pager_position update mainmenu/homepager",
        "/api/hz/mainmenu/get_main_search_contact_list search mainmenu/mainorgdepartmentcontact user_name",
        "/api/hz/chat/get_chat_person_list talk chat/person",
        "/api/hz/chat/insert_chat_person_info said chat/person",
        "/api/hz/chat/insert_chat_group_info said chat/group",
        "/api/hz/chat/insert_chat_room_info said chat/room",
        "/api/user/selectUserChat chat user/chat",
        "/api/orgChat/selectOrgChat chat orgchat/orgchat user_id>mainmenu/mainorgdepartmentcontact>user_name=user_name",
        "/api/pub/selectContentListAjax list pub/content id>pub/content>content_id=id sector_id>pub/sectordef>sector_name=name sector_id>pub/sectordef>sec_name=name",
        "/api/pub/userCommentView page pub/comment context_id=$content_id", "/api/selectCampusNoticeInfoView page pub/content content_id",
        "/api/discuss/showDiscussInfo top discuss/discuss discuss discMemList", "/api/discuss/updateDiscussStatus set discuss/discuss discussId",
        "/app/main/higherMessageDetailView page highermessage/highermessage msg_id",
        "/api/hz/observe/get_observe_child_list list observe/observe title~title class_id>observe/class>class_name=name case_class_id_list>observe/area>case_field_list.case_class_name=class_name",
        "/api/hz/observe/get_observe_class_list list observe/observe title~title class_id>observe/class>class_name=name case_class_id_list>observe/area>case_field_list.case_class_name=class_name",
        "/api/hz/observe/get_observe_info one observe/observe class_id>observe/class>class_name=name case_class_id_list>observe/area>case_field_list.case_class_name=class_name infant_id_list>observe/child>case_infant_list.infant_name=name",
        "/api/hz/observe/get_observe_user_class_list list observe/class",
        "/api/obserCase/selectTerms list gardenstand/term", "/api/obserCase/selectWeeks list observe/week term_id=$termId",
        "/api/obserCase/selectClasses list observe/class", "/api/obserCase/selectCaseClass list observe/area",
        "/api/obserCase/addObserCase create observe/observe creator@mainmenu/mainorgdepartmentcontact:creator_name=user_name",
        "/api/obserCase/selectObserCaseList list observe/observe title~title case_class_id~case_class_id_list class_id>observe/class>class_name=name case_class_id_list>observe/area>case_field_list.case_class_name=class_name",
        "/api/obserCase/selectInfantCaseList list observe/observe title~title case_class_id~case_class_id_list class_id>observe/class>class_name=name",
        "/api/obserCase/selectInfants list observe/child",
        "/api/obserCase/selectObserCaseInfo one observe/observe class_id>observe/class>class_name=name case_class_id_list>observe/area>case_field_list.case_class_name=class_name infant_id_list>observe/child>case_infant_list.infant_name=name",
        "/api/hz/joinkinder/get_join_kinder_list list joinkinder/joinkinder creator=$user_id org_id>department/department>org_name=name",
        "/api/hz/joinkinder/get_join_kinder_info one joinkinder/joinkinder org_id>department/department>org_name=name",
        "/api/hz/attencestatistics/get_attence_statistics_info attendance attencestatistics/attend",
        "/api/hz/openlesson/score_open_lesson_section create openlesson/score",
        "/api/hz/openlesson/get_open_lesson_star_info exists openlesson/score whether_score",
        "/api/hz/openlesson/get_open_lesson_now_list list openlesson/course start_date>=today",
        "/api/hz/openlesson/get_open_lesson_old_list list openlesson/course start_date<today",
        "/api/hz/openlesson/get_open_lesson_mine_list list openlesson/course whether_enrol=1",
        "/api/hz/openlesson/get_open_lesson_info nest openlesson/course section_list:openlesson/section:course_id",
        "/api/hz/openlesson/join_open_lesson_info own openlesson/course whether_enrol",
        "/api/hz/openlesson/join_open_lesson_section_info own openlesson/section,openlesson/course whether_enrol",
        "/api/hz/plan/get_plan_list list schedule/schedule", "/api/hz/plan/get_plan_info one schedule/schedule",
        "/api/hz/schedule/get_schedule_info one schedule/schedule reminder:reminderList:mainmenu/mainorgdepartmentcontact:user_id",
        "/api/hz/disinfect/finish_disinfect_info disi finish", "/api/hz/disinfect/save_disinfect_record_eval update disinfect/record",
        "/api/hz/disinfect/get_disinfect_area_record_list disi records", "/api/hz/disinfect/get_disinfect_scan_finish_list disi done",
        "/api/hz/disinfect/save_disinfect_file_info disi upload", "/api/hz/disinfect/get_disinfect_week_list disi weeks",
        "/api/hz/disinfect/get_disinfect_month_list disi months", "/api/hz/disinfect/get_disinfect_manage_list disi manage",
        "/api/hz/disinfect/get_disinfect_manage_more_list disi more", "/api/hz/disinfect/get_disinfect_scan_area_new_list disi scan",
        "/api/hz/disinfect/get_disinfect_scan_area_list disi plans", "/api/hz/disinfect/get_disinfect_scan_none_list disi none",
        "/api/hz/disinfect/get_disinfect_area_store_shop_info_list list disinfect/areashopio",
        "/api/hz/disinfect/get_disinfect_area_good_list disi goods", "/api/hz/disinfect/get_disinfect_area_store_shop_list disi shops",
        "/api/pub/uploadFile upload", "/api/pub/uploadImageAttach upload", "/api/hz/upload/upload_file upload",
        "/api/pub/insertFileAttach files pub/attach", "/api/hz/upload/insert_file files pub/attach",
        "/api/hz/attence/get_attence_time_info time", "/api/hz/branch/get_branch_list branches",
        "/api/attendance/addAttendWayAjax attend ways", "/api/hz/grade/insert_grade_all mark grade/file is_review",
        "/api/attendance/selectTodayShiftAttendListAjax attend shifts", "/api/attendance/selectTodayStaffIoAjax attend punches",
        "/api/attendance/updateStaffIoAjax attend repunch", "/api/attendance/selectTodayShiftAttendStatisticsAjax attend day",
        "/api/hz/attence/get_attence_department_number_info attend day", "/api/attendance/selectTodayShiftAttendStatisticsListAjax attend departments",
        "/api/hz/attence/get_attence_punch_card_number_info attend numbers", "/api/hz/attence/get_attence_already_punch_list attend have",
        "/api/hz/attence/get_attence_none_punch_list attend none", "/api/attendance/selectEarlyArrivalLeaderboardAjax attend early",
        "/api/attendance/selectLateArrivalLeaderboardAjax attend late", "/api/hz/attence/get_attence_in_month_statistics_list attend month",
        "/api/hz/attence/get_attence_in_month_statistics_info attend staff", "/api/hz/attence/get_attence_in_mine_statistics_list attend mine",
        "/api/hz/purchase/update_purchase_info update purchase/purchase org_id@department/department:org_name=name",
        "/api/hz/lessonlibrary/get_lesson_library_domain_list list lessonlibrary/lesson title~title",
        "/api/hz/lessonlibrary/get_lesson_library_theme_lesson_list list lessonlibrary/lesson title~title",
        "/api/hz/lessonlibrary/get_lesson_library_theme_list list lessonlibrary/theme name~name",
        "/api/hz/lessonlibrary/get_lesson_library_recoder_list list lessonlibrary/recoder preparer_name~preparer_name",
        "/api/hz/lessonlibrary/get_lesson_library_search_theme_list list lessonlibrary/theme name~name",
        "/api/hz/gardenstand/get_garden_stand_info frag gardenstand/gardenstand",
        "/api/hz/gardenstand/insert_garden_stand_info create gardenstand/gardenstand sector_id@pub/sectordef:org_id,org_name,sec_name=name",
        "/api/hz/gardenstand/update_garden_stand_info update gardenstand/gardenstand sector_id@pub/sectordef:org_id,org_name,sec_name=name",
        "/api/hz/highermessage/higher_message_receive_info own highermessage/highermessage check_read",
        "/api/hz/schedule/get_schedule_hint_info list schedule/schedule", "/api/hz/schedule/get_plan_hint_info list schedule/schedule",
        "/api/hz/sickness/insert_sickness_info rows sickness/sickness", "/api/hz/sickness/get_sickness_type_add_info create sickness/type",
        "/api/hz/worktime/get_work_time_type_list lists leaveCauseList:worktime/cause processList:worktime/process",
        "/api/hz/worktime/insert_work_time_info create worktime/worktime !ExWork:加班申请 extra_work_status=b leave_cause_id@worktime/cause:leave_cause_name=name process_id@worktime/process:inst_name=process_name apply_date:create_date",
        "/api/hz/worktime/update_work_time_info update worktime/worktime leave_cause_id@worktime/cause:leave_cause_name=name",
        "/api/hz/sickness/get_sickness_all_list grades sickness/class sickness/child class_id=id infant_count",
        "/api/hz/sickness/get_sickness_class_list counted sickness/class sickness/child class_id=id infant_count",
        "/api/hz/sickness/get_sickness_none_list counted sickness/status sickness/sickness class_id,check_date infant_count status:0",
        "/api/hz/sickness/get_sickness_holiday_info workday sickness/holiday sickness/status",
        "/api/hz/sickness/get_sickness_status_info state sickness/status status:0", "/api/hz/sickness/finish_sickness_info update sickness/status",
        "/api/hz/sickness/get_sickness_list list sickness/sickness infant_id>sickness/child>infant_name=infant_name disease_id>sickness/type>disease_name=name",
        "/api/hz/sickness/get_sickness_child_list tracked sickness/child sickness/sickness have_disease_track search_key~infant_name",
        "/api/hz/workstatistics/get_work_statistics_study_list list workstatistics/course",
        "/api/hz/workstatistics/get_work_statistics_talk_info tally discuss/discuss total_cnt status p_cnt:p f_cnt:f",
        "/api/hz/store/get_shop_info_list list store/shop",
        "/api/hz/store/get_shop_list goods store/loan shops",
        "/api/hz/store/get_shop_add_list goods store/loan shops", "/api/hz/store/get_shop_recipient_add_list goods store/recipient shops",
        "/api/hz/store/insert_shop_to_buycart_info goods store/buycart add", "/api/hz/store/update_shop_to_buycart_info goods store/buycart set",
        "/api/hz/store/delete_shop_to_buycart_info goods store/buycart del", "/api/hz/store/get_store_buycart_list goods store/buycart cart",
        "/api/hz/store/insert_shop_to_loan_info goods store/loan add", "/api/hz/store/update_shop_to_loan_info goods store/loan set",
        "/api/hz/store/delete_shop_to_loan_info goods store/loan del", "/api/hz/store/get_store_loan_add_info goods store/loan one",
        "/api/hz/store/get_mine_loan_list goods store/loan list", "/api/hz/store/insert_buycart_shop_to_loan goods store/loan move",
        "/api/hz/store/insert_shop_to_recipient_info goods store/recipient add", "/api/hz/store/update_shop_to_recipient_info goods store/recipient set",
        "/api/hz/store/delete_shop_to_recipient_info goods store/recipient del", "/api/hz/store/get_store_recipient_add_info goods store/recipient one",
        "/api/hz/store/get_mine_recipient_list goods store/recipient list", "/api/hz/store/insert_buycart_shop_to_recipient goods store/recipient move",
        "/api/process/selectHandleTaskListAjax list process/handletask handler_id=$user_id",
        "/app/leaveProcess/myWaitDoneThingsView page process/handletask handler_id=$user_id",
        "/api/hz/joinkinder/insert_join_kinder_info create joinkinder/joinkinder !Enter:入园申请",
        "/api/hz/store/update_loan_info update store/loan status=1 !lendOrder:借用申请 type_id@store/ordertype:int_flag site_id@store/area:site_name checker@mainmenu/mainorgdepartmentcontact:checker_name=user_name creator@mainmenu/mainorgdepartmentcontact:brrw_org_name=org_name",
        "/api/hz/store/update_recipient_info update store/recipient status=1 !pickOrder:领用申请 type_id@store/ordertype:int_flag site_id@store/area:site_name checker@mainmenu/mainorgdepartmentcontact:checker_name=user_name creator@mainmenu/mainorgdepartmentcontact:org_name",
        "/app/storage/checkLendOrderView page store/loan", "/app/storage/lookLendOrderInfoView page store/loan",
        "/app/storage/checkPickOrderView page store/recipient", "/app/storage/lookPickOrderInfoView page store/recipient",
        "/api/hz/purchase/insert_purchase_info typed purchase/purchase purchase/type !Purch:采购申请|Fix:维修申请 org_id@department/department:org_name=name",
        "/api/hz/purchase/auditing_purchase_info decide purchase/purchase", "/api/hz/purchase/get_purchase_handle_list list process/handletask",
        "/api/hz/joinkinder/auditing_join_kinder_info decide joinkinder/joinkinder", "/api/hz/joinkinder/get_join_kinder_handle_list list process/handletask",
        "/api/hz/worktime/auditing_work_time_info decide worktime/worktime extra_work_status=ok:no", "/api/hz/worktime/get_work_time_handle_list list process/handletask",
        "/api/hz/chip/get_chip_list months chip/chip",
        "/api/hz/announcement/insert_announcement_info create announcement/announcement view_cnt=0 sector_id@announcement/type:sector_name=name",
        "/app/announcement/announcementInfoView record announcement/announcement view_cnt",
        "/app/readtape/readtapeInfoView record redtape/redtape", "/app/readtape/readtapeRecoderView record redtape/redtape",
        "/uptoken token", "/dh_edu page", "/app/growthrecord/enterChildAssessment page", "/wx/productInfo page",
    };
    private static final Map<String, String> VERBS = new HashMap<>();
    static {
        for (String v : "select get show find query list my search load".split(" ")) VERBS.put(v, "list");
        for (String v : "add insert save create".split(" ")) VERBS.put(v, "create");
        for (String v : "update edit examine processing auditing audit finish cancel handle deal join receive set".split(" ")) VERBS.put(v, "update");
        for (String v : "delete del remove".split(" ")) VERBS.put(v, "delete");
        for (String v : "is has".split(" ")) VERBS.put(v, "flag");
        for (String v : "count cnt".split(" ")) VERBS.put(v, "count");
    }
    /** Words that qualify a list rather than name what it holds. */
    private static final Set<String> QUALIFIERS = new HashSet<>(Arrays.asList(
        "ajax", "list", "info", "detail", "load", "refresh", "view", "mine", "my", "none", "already", "now",
        "old", "all", "search", "today", "add", "new", "more"));
    /** Parameters that never filter a list: paging and who is asking. */
    private static final Set<String> META = new HashSet<>(Arrays.asList(
        "page_no", "pageNo", "page", "page_size", "pageSize", "_interface_name", "user_id", "un_id", "token", "_shape"));
    private static final Set<String> OWN_IDS = new HashSet<>(Arrays.asList("user_id", "un_id", "branch_id", "kinder_id"));

    private final Map<String, String[]> routes = new LinkedHashMap<>();
    private final StubServer server;
    private final Store store;

    Router(StubServer server) {
        this.server = server;
        this.store = server.store;
        for (String r : ROUTES) {
            String[] w = r.split(" ");
            routes.put(w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    /** {op, collection[, arg]} for a path, or null when the path is not known. */
    String[] route(String path) {
        String[] r = routes.get(path);
        if (r != null) return r;
        String[] seg = path.split("/");
        String last = seg[seg.length - 1], dir = seg.length > 2 ? seg[seg.length - 2].toLowerCase() : "api";
        boolean page = last.endsWith("View");
        List<String> words = new ArrayList<>(Arrays.asList(
            (page ? last.substring(0, last.length() - 4) : last).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase().split("_")));
        String op = null;
        for (String w : words) if (VERBS.containsKey(w)) { op = VERBS.get(w); words.remove(w); break; }
        if (page) op = "page";
        if (op == null) return null;
        if (op.equals("list") && (words.contains("info") || words.contains("detail"))) op = "one";
        if (op.equals("list") && !words.isEmpty() && words.get(words.size() - 1).matches("cnt|count|sum")) op = "count";
        StringBuilder noun = new StringBuilder();
        for (String w : words) if (!QUALIFIERS.contains(w)) noun.append(w);
        String n = noun.toString();
        if (n.startsWith(dir) && n.length() > dir.length()) n = n.substring(dir.length());
        return new String[]{op, dir + "/" + (n.isEmpty() ? dir : n)};
    }

    /** Runs the operation and answers {success, message, obj} plus any extra top-level fields. */
    @SuppressWarnings("unchecked")
    Answer run(String[] r, String tenant, String path, Params p) throws Exception {
        String op = r[0], coll = r.length > 1 ? r[1] : "";
        switch (op) {
            case "login": return login(p);
            case "logout": return Answer.ok(JsonNull.INSTANCE);
            case "account": return user(p) != null ? Answer.ok(new JsonPrimitive("yes")) : Answer.fail("账号不存在");
            case "password": {
                JsonObject u = user(p);
                if (u == null || p.get("password") == null) return Answer.fail("账号不存在");
                u.addProperty("password", p.get("password"));
                return Answer.ok(new JsonPrimitive("yes"));
            }
            case "code": {
                if (user(p) == null) return Answer.fail("账号不存在");
                JsonObject c = p.record();
                c.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
                return Answer.ok(new JsonPrimitive(store.add("crm", "user/code", c).get("code").getAsString()));
            }
            case "kinders": return kinders(p);
            case "branches": return branches(tenant, p);
            case "list": return list(tenant, coll, p, r);
            case "tracked": { // the list, each row with r[3] "1" when r[2] holds a record of its infant_id on the day asked (check_date), else "0"
                Answer a = list(tenant, coll, p, r);
                for (JsonElement e : a.obj.getAsJsonArray()) {
                    Map<String, String> on = new LinkedHashMap<>();
                    on.put("infant_id", String.valueOf(Store.str(e.getAsJsonObject().get("infant_id"))));
                    on.put("check_date", p.get("check_date") == null ? "" : p.get("check_date"));
                    e.getAsJsonObject().addProperty(r[3], store.find(tenant, r[2], on).isEmpty() ? "0" : "1");
                }
                return a;
            }
            case "paged": { // a list its callers read as a page (obj.list), asked for with no page number
                if (p.get("page_no", "pageNo", "page") == null) p.values.put("page_no", "1");
                return list(tenant, coll, p, r);
            }
            case "lists": { // {name: the rows of a collection, ...} for each "name:collection"
                JsonObject o = new JsonObject();
                for (int i = 1; i < r.length; i++) o.add(r[i].split(":")[0], array(store.find(tenant, r[i].split(":")[1], filters(p, true))));
                return Answer.ok(o);
            }
            case "goods": return Goods.run(this, store, tenant, coll, r[2], p);
            case "decide": return Tasks.decide(store, tenant, coll, r.length > 2 ? r[2] : "status=f", p);
            case "typed": { // a record naming its type (type_id) takes the type's kind (type); r[3..] as create's
                JsonObject t = store.byId(tenant, r[2], p.get("type_id"));
                String[] c = Arrays.copyOfRange(r, 1, r.length);
                c[0] = "create";
                c[1] = coll;
                if (t != null && t.has("type")) p.values.put("type", Store.str(t.get("type")));
                return run(c, tenant, path, p);
            }
            case "ranked": { // highest r[2] first (page serves the rows last to first)
                List<JsonObject> rows = new ArrayList<>(store.find(tenant, coll, filters(p, true)));
                rows.sort(Comparator.comparingDouble(x -> x.has(r[2]) ? x.get(r[2]).getAsDouble() : 0));
                return page(rows, p);
            }
            case "search": { // the records whose field named holds the text asked for, the other fields equal
                Map<String, String> f = filters(p, true);
                String key = f.remove(r[2]);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : store.find(tenant, coll, f)) if (key == null || String.valueOf(Store.str(rec.get(r[2]))).contains(key)) rows.add(rec);
                return page(rows, p);
            }
            case "talk": { // both directions between the asking user (un_id) and the other one (sendee)
                String me = p.get("un_id"), other = p.get("sendee");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : store.find(tenant, coll, new HashMap<>())) {
                    String from = Store.str(rec.get("un_id")), to = Store.str(rec.get("sendee"));
                    if (Objects.equals(from, me) && Objects.equals(to, other) || Objects.equals(from, other) && Objects.equals(to, me)) rows.add(rec);
                }
                return page(rows, p);
            }
            case "chat": { // a chat newest first, a page of it as an array, with the route's joins: between the asker (user_id) and sendee both ways, or the messages of the fields sent
                Map<String, String> f = filters(p, true);
                String me = p.get("user_id"), other = f.remove("sendee");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : store.find(tenant, coll, f))
                    if (other == null || Arrays.asList(me + ">" + other, other + ">" + me).contains(Store.str(rec.get("user_id")) + ">" + Store.str(rec.get("sendee")))) rows.add(0, join(tenant, rec, r, p));
                int page = Integer.parseInt(p.get("page_no", "pageNo") == null ? "1" : p.get("page_no", "pageNo")), size = Integer.parseInt(p.get("page_size", "pageSize") == null ? "10" : p.get("page_size", "pageSize"));
                return Answer.ok(array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
            }
            case "top": { // one record, also at the top level under r[2], with the fields r[3..] of it beside it
                JsonObject rec = one(tenant, coll, p);
                if (rec == null) return Answer.fail("查询值为空");
                Answer a = Answer.ok(rec);
                a.extra.add(r[2], rec);
                for (int i = 3; i < r.length; i++) a.extra.add(r[i], rec.has(r[i]) ? rec.get(r[i]) : new JsonArray());
                return a;
            }
            case "set": { // the record whose id the parameter r[2] names takes the other fields sent
                JsonObject rec = store.byId(tenant, coll, p.get(r[2]));
                if (rec == null) return Answer.fail("查询值为空");
                take(rec, p, r[2]);
                return Answer.ok(rec);
            }
            case "one": {
                JsonObject rec = one(tenant, coll, p);
                if (rec == null) return Answer.fail("查询值为空");
                for (int i = 2; i < r.length; i++) if (r[i].split(":").length == 4) rec = joined(tenant, rec, r[i].split(":"));
                return Answer.ok(join(tenant, rec, r, p));
            }
            case "first": { // the first record that matches and meets the route's conditions, or none (null)
                List<JsonObject> rows = cond(r, store.find(tenant, coll, filters(p, true)), p);
                return Answer.ok(rows.isEmpty() ? JsonNull.INSTANCE : rows.get(0));
            }
            case "address": { // an address sent as JSON, with the names of its area and the areas above it (recv_area, "" without); with the id of a
                              // stored one it replaces that one's fields; a default one (is_default 1) is its user's only default
                JsonObject rec = p.record(), old = target(tenant, coll, p);
                StringBuilder area = new StringBuilder();
                for (JsonObject a = place(tenant, Store.str(rec.get("area_code"))); a != null; a = place(tenant, Store.str(a.get("parent_code")))) area.insert(0, Store.str(a.get("name")));
                rec.addProperty("recv_area", area.toString());
                synchronized (store) {
                    if ("1".equals(Store.str(rec.get("is_default"))))
                        for (JsonObject o : store.find(tenant, coll, Collections.singletonMap("user_id", String.valueOf(Store.str(rec.get("user_id")))))) o.addProperty("is_default", 0);
                    if (old == null) return Answer.ok(store.add(tenant, coll, rec));
                    rec.entrySet().forEach(e -> old.add(e.getKey(), e.getValue()));
                    return Answer.ok(old);
                }
            }
            case "exchange": { // an order of goods for points, made as create makes it (r[2..]) when its user's total (the sum of his score records)
                               // holds its points (score × out_cnt), which leave that total; else none is made
                JsonObject order = p.record(), goods = store.byId(tenant, "goods/goods", Store.str(order.get("goods_id")));
                double total = 0;
                for (JsonObject x : store.find(tenant, "user/score", Collections.singletonMap("userId", String.valueOf(Store.str(order.get("user_id")))))) total += x.get("score").getAsDouble();
                if (goods != null && goods.get("score").getAsDouble() * order.get("out_cnt").getAsDouble() > total) return Answer.fail("积分不足");
                String[] c = r.clone();
                c[0] = "create";
                JsonObject rec = run(c, tenant, path, p).obj.getAsJsonObject(), s = new JsonObject();
                s.add("userId", rec.get("user_id"));
                s.add("rule_id", rec.get("id"));
                s.addProperty("obj_type", "exchange");
                s.addProperty("score", -rec.get("score").getAsInt() * rec.get("out_cnt").getAsInt());
                s.addProperty("item_name", "兑换" + Store.str(rec.get("goods_name")));
                s.addProperty("action", "use");
                s.addProperty("obtain_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                s.addProperty("step", "1");
                store.add(tenant, "user/score", s);
                return Answer.ok(rec);
            }
            case "plan": { // a schedule made as create makes it; a personal plan (range P) also makes the work message that names it (p_schedule) for
                           // the person it is for, a garden plan (range S) one (schedule) for each person it reminds (reminder: their ids joined by ",")
                String[] c = r.clone();
                c[0] = "create";
                JsonObject rec = run(c, tenant, path, p).obj.getAsJsonObject();
                boolean own = "P".equals(Store.str(rec.get("range")));
                if (!own && !"S".equals(Store.str(rec.get("range")))) return Answer.ok(rec);
                for (String to : String.valueOf(Store.str(rec.get("reminder"))).split(",")) {
                    if (to.isEmpty()) continue;
                    JsonObject m = new JsonObject(), on = new JsonObject();
                    on.addProperty("code", own ? "p_schedule" : "schedule");
                    on.addProperty("scheme_id", Store.str(rec.get("id")));
                    m.addProperty("user_id", to);
                    m.addProperty("msg_title", own ? "个人计划" : "园区计划");
                    m.add("notify_content", rec.get("content"));
                    m.add("param_list", on);
                    store.add(tenant, "message/message", m);
                }
                return Answer.ok(rec);
            }
            case "scheme": { // the older schedule detail: {scheme with its begin_time, end_time and staff_id, userDepts: the department it is for}
                JsonObject rec = one(tenant, coll, p);
                if (rec == null) return Answer.fail("查询值为空");
                JsonObject o = new JsonObject(), s = rec.deepCopy();
                s.add("begin_time", rec.get("begin_date"));
                s.add("end_time", rec.get("end_date"));
                s.add("staff_id", rec.get("creator"));
                o.add("scheme", s);
                o.add("userDepts", array(store.find(tenant, "department/department", Collections.singletonMap("id", String.valueOf(Store.str(rec.get("deptId")))))));
                return Answer.ok(o);
            }
            case "frag": { // a post as {fragInfo: the record, picList: its pictures}
                JsonObject rec = one(tenant, coll, p);
                if (rec == null) return Answer.fail("查询值为空");
                JsonObject o = new JsonObject();
                o.add("fragInfo", rec);
                o.add("picList", rec.has("picList") ? rec.get("picList") : new JsonArray());
                return Answer.ok(o);
            }
            case "mark": { // sets the field named to 1 on every record that matches, in each collection named
                synchronized (store) { for (String c : coll.split(",")) store.find(tenant, c, filters(p, true)).forEach(rec -> rec.addProperty(r[2], 1)); }
                return Answer.ok(JsonNull.INSTANCE);
            }
            case "own": { // the same for the asking user only: its id joins the field's list of users (field_users), which mine reads
                synchronized (store) {
                    for (String c : coll.split(","))
                        for (JsonObject rec : store.find(tenant, c, filters(p, true))) {
                            JsonArray by = rec.has(r[2] + "_users") ? rec.getAsJsonArray(r[2] + "_users") : new JsonArray();
                            if (!by.contains(new JsonPrimitive(p.get("user_id")))) by.add(p.get("user_id"));
                            rec.add(r[2] + "_users", by);
                        }
                }
                return Answer.ok(JsonNull.INSTANCE);
            }
            case "exists": { // {field: "1"} when the asker has a matching record, else "0"
                JsonObject o = new JsonObject();
                o.addProperty(r[2], store.find(tenant, coll, filters(p, false)).isEmpty() ? "0" : "1");
                return Answer.ok(o);
            }
            case "nest": { // one record (by id) or the list, each with the records of other collections that share its key
                JsonObject one = p.get("id") == null ? null : one(tenant, coll, p);
                if (p.get("id") != null && one == null) return Answer.fail("查询值为空");
                Map<String, String> f = filters(p, true);
                f.remove("id");
                JsonArray out = new JsonArray();
                for (JsonObject rec : one != null ? Collections.singletonList(one) : cond(r, store.find(tenant, coll, f), p)) {
                    JsonObject o = mine(rec, p);
                    for (String a : Arrays.copyOfRange(r, 2, r.length)) {
                        String[] n = a.split(":");
                        if (n.length < 3) continue;
                        Map<String, String> cf = new LinkedHashMap<>(f);
                        cf.put(n[2], String.valueOf(Store.str(rec.get(n[2]))));
                        JsonArray rows = new JsonArray();
                        store.find(tenant, n[1], cf).forEach(x -> rows.add(mine(x, p)));
                        o.add(n[0], rows);
                    }
                    out.add(o);
                }
                return Answer.ok(one != null ? out.get(0) : out);
            }
            case "create": { // r[2..]: what refs copies, or a field a new record starts with ("field=value")
                JsonObject rec = p.record();
                rec.remove("_interface_name");
                if (!rec.has("creator") && p.get("user_id") != null) rec.addProperty("creator", p.get("user_id"));
                refs(tenant, r, rec);
                for (int i = 2; i < r.length; i++) if (r[i].contains("=") && !r[i].contains("@") && !rec.has(r[i].split("=")[0])) rec.addProperty(r[i].split("=")[0], r[i].split("=", 2)[1]); // the state a new record starts in
                store.add(tenant, coll, rec);
                for (int i = 2; i < r.length; i++) if (r[i].matches("\\w+:\\w+")) rec.add(r[i].split(":")[0], rec.get(r[i].split(":")[1])); // "field:other": a field of the stored record (the time made)
                todo(tenant, r, rec, p);
                return Answer.ok(rec);
            }
            case "said": { // a chat message, with its sender's name and head as the chat lists show them
                JsonObject rec = p.record(), u = user(p);
                rec.remove("_interface_name");
                if (u != null) { rec.add("user_name", u.get("user_name")); rec.add("pic_url", u.get("head_pic")); }
                return Answer.ok(store.add(tenant, coll, rec));
            }
            case "rows": {
                JsonArray out = new JsonArray();
                for (String v : p.values.values()) {
                    JsonElement j = Params.json(v);
                    if (j != null && j.isJsonArray())
                        for (JsonElement e : j.getAsJsonArray()) if (e.isJsonObject()) out.add(store.add(tenant, coll, e.getAsJsonObject()));
                }
                return out.size() == 0 ? Answer.fail("没有记录") : Answer.ok(out);
            }
            case "update": {
                JsonObject rec = target(tenant, coll, p);
                if (rec == null) return Answer.fail("查询值为空");
                synchronized (store) { take(rec, p, "id"); refs(tenant, r, rec); }
                todo(tenant, r, rec, p);
                return Answer.ok(rec);
            }
            case "grouped": { // update by id; an id that names a group (the field r[2] its records share) updates each record of the group
                List<JsonObject> group = new ArrayList<>();
                for (JsonObject rec : store.all(tenant, coll)) if (Objects.equals(p.get("id"), Store.str(rec.get(r[2])))) group.add(rec);
                if (group.isEmpty()) return run(new String[]{"update", coll}, tenant, path, p);
                group.forEach(rec -> take(rec, p, "id"));
                return Answer.ok(array(group));
            }
            case "delete": {
                JsonObject rec = target(tenant, coll, p);
                return rec != null && store.remove(tenant, rec) ? Answer.ok(rec) : Answer.fail("查询值为空");
            }
            case "count": return Answer.ok(new JsonPrimitive(store.find(tenant, coll, filters(p, false)).size()));
            case "flag": return Answer.ok(new JsonPrimitive((r.length > 2 ? r[2] : "yes:no").split(":")[store.find(tenant, coll, filters(p, false)).isEmpty() ? 1 : 0]));
            case "sum": {
                double sum = 0;
                for (JsonObject rec : store.find(tenant, coll, filters(p, true)))
                    if (rec.has(r[2])) sum += rec.get(r[2]).getAsDouble();
                return Answer.ok(new JsonPrimitive(sum == Math.rint(sum) ? (Number) (long) sum : sum));
            }
            case "months": { // newest first, by the month made: [{month, frags}], a page of months; search_key finds by name
                Map<String, String> f = filters(p, true);
                String key = f.remove("search_key");
                List<JsonObject> rows = new ArrayList<>(store.find(tenant, coll, f));
                Collections.reverse(rows);
                Map<String, JsonArray> g = new LinkedHashMap<>();
                for (JsonObject rec : rows)
                    if (key == null || String.valueOf(Store.str(rec.get("name"))).contains(key))
                        g.computeIfAbsent(Store.str(rec.get("create_date")).substring(0, 7), k -> new JsonArray()).add(rec);
                int page = Integer.parseInt(p.get("page_no") == null ? "1" : p.get("page_no"));
                int size = Integer.parseInt(p.get("page_size") == null ? "10" : p.get("page_size"));
                JsonArray out = new JsonArray();
                new ArrayList<>(g.entrySet()).stream().skip((long) (page - 1) * size).limit(size).forEach(e -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("month", e.getKey());
                    o.add("frags", e.getValue());
                    out.add(o);
                });
                return Answer.ok(out);
            }
            case "counts": { // a list; with a page, how many records hold each value of a field ("field value:name ...")
                Answer a = page(store.find(tenant, coll, filters(p, true)), p);
                Map<String, String> f = filters(p, true);
                for (int i = 3; i < r.length && a.obj.isJsonObject(); i++) {
                    f.put(r[2], r[i].split(":")[0]);
                    a.obj.getAsJsonObject().addProperty(r[i].split(":")[1], store.find(tenant, coll, f).size());
                }
                return a;
            }
            case "group": return Answer.ok(groups(store.find(tenant, coll, filters(p, true))));
            case "tally": { // r[2] counts the records (of the year asked), each name:value after r[3] those whose field r[3] holds the value
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : store.all(tenant, coll))
                    if (p.get("year") == null || String.valueOf(Store.str(rec.get("create_date"))).startsWith(p.get("year"))) rows.add(rec);
                JsonObject o = new JsonObject();
                o.addProperty(r[2], rows.size());
                for (String c : Arrays.copyOfRange(r, 4, r.length))
                    o.addProperty(c.split(":")[0], rows.stream().filter(x -> c.split(":")[1].equals(Store.str(x.get(r[3])))).count());
                return Answer.ok(o);
            }
            case "counted": { // the records (those whose f is v for each f:v), each counting under r[4] the records of r[2] that match it on r[3]
                Map<String, String> f = filters(p, true);
                for (int i = 5; i < r.length; i++) f.put(r[i].split(":")[0], r[i].split(":")[1]);
                JsonArray out = new JsonArray();
                for (JsonObject rec : store.find(tenant, coll, f)) out.add(counted(tenant, rec, r));
                return Answer.ok(out);
            }
            case "grades": { // the classes by grade_name, each counted, under the kindergarten's name and the sum of the counts
                Map<String, JsonArray> g = new LinkedHashMap<>();
                int total = 0;
                for (JsonObject rec : store.find(tenant, coll, filters(p, true))) {
                    JsonObject c = counted(tenant, rec, r);
                    total += c.get(r[4]).getAsInt();
                    g.computeIfAbsent(Store.str(rec.get("grade_name")), k -> new JsonArray()).add(c);
                }
                JsonObject o = new JsonObject(), kinder = new JsonObject(), k = store.byId("crm", "kinder", tenant);
                kinder.addProperty("kinder_name", k == null ? "" : Store.str(k.get("name")));
                kinder.addProperty(r[4], total);
                JsonArray grades = new JsonArray();
                g.forEach((name, classes) -> {
                    JsonObject e = new JsonObject();
                    e.addProperty("name", name);
                    e.add("orgList", classes);
                    grades.add(e);
                });
                o.add("kinder", kinder);
                o.add("gtList", grades);
                return Answer.ok(o);
            }
            case "workday": { // a day (check_date) is no work day when the collection holds it as a date; un_deal_count: the class's open days in r[2]
                String day = p.get("check_date");
                boolean off = day != null && store.all(tenant, coll).stream().anyMatch(h -> day.equals(Store.str(h.get("date"))));
                JsonObject o = new JsonObject();
                o.addProperty("is_work_date", off ? 0 : 1);
                o.addProperty("un_deal_count", undone(tenant, r[2], p));
                return Answer.ok(o);
            }
            case "state": { // the record the parameters name; the first ask makes it, with f:v as its starting values; un_deal_count as workday's
                synchronized (store) {
                    List<JsonObject> hits = store.find(tenant, coll, filters(p, true));
                    JsonObject rec = hits.isEmpty() ? p.record() : hits.get(0);
                    if (hits.isEmpty()) {
                        rec.remove("_interface_name");
                        for (int i = 2; i < r.length; i++) rec.addProperty(r[i].split(":")[0], r[i].split(":")[1]);
                        store.add(tenant, coll, rec);
                    }
                    JsonObject o = rec.deepCopy();
                    o.addProperty("un_deal_count", undone(tenant, coll, p));
                    return Answer.ok(o);
                }
            }
            case "attendance": return attendance(tenant, coll, p);
            case "cards": { // each card with its counters: cntN counts the records of the collection its countN names, in the asker's branch
                JsonArray out = new JsonArray();
                Map<String, String> branch = new HashMap<>();
                if (p.get("branch_id") != null) branch.put("branch_id", p.get("branch_id"));
                for (JsonObject c : store.find(tenant, coll, filters(p, true))) {
                    JsonObject o = c.deepCopy();
                    for (int i = 1; i <= 3; i++)
                        if (c.has("count" + i)) o.addProperty("cnt" + i, String.valueOf(store.find(tenant, Store.str(c.get("count" + i)), branch).size()));
                    out.add(o);
                }
                return Answer.ok(out);
            }
            case "more": {
                JsonObject o = new JsonObject();
                List<JsonObject> all = store.find(tenant, coll, filters(p, true));
                o.add("app_list", groups(all));
                JsonArray mine = new JsonArray();
                for (JsonObject m : all) if ("1".equals(Store.str(m.get("user_menu")))) mine.add(m);
                o.add("user_list", mine);
                return Answer.ok(o);
            }
            case "disi": { // disinfection (Disinfection), worked out from the stored areas, plans, terms and records
                Object a;
                synchronized (store) { a = new Disinfection(store, tenant, p).run(coll); }
                return a == null ? Answer.fail("查询值为空") : a instanceof List ? page((List<JsonObject>) a, p) : Answer.ok((JsonElement) a);
            }
            case "upload": return upload(tenant, p);
            case "files": {
                JsonArray out = new JsonArray();
                for (String v : p.values.values()) {
                    JsonElement j = Params.json(v);
                    if (j != null && j.isJsonArray())
                        for (JsonElement e : j.getAsJsonArray()) if (e.isJsonObject()) out.add(file(store.add(tenant, coll, e.getAsJsonObject())));
                }
                if (out.size() == 0) out.add(file(store.add(tenant, coll, p.record())));
                return Answer.ok(out);
            }
            case "attend": { // staff attendance (Attendance), worked out from the stored shifts and punches
                JsonElement a;
                synchronized (store) { a = new Attendance(store, tenant, p).run(coll); }
                return a == null ? Answer.fail("查询值为空") : Answer.ok(a);
            }
            case "time": return Answer.ok(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            case "token": {
                Answer a = Answer.ok(new JsonPrimitive(UUID.randomUUID().toString()));
                a.extra.add("uptoken", a.obj);
                return a;
            }
            case "record": { // the page of the record named; with r[2], one more view counted in that field
                JsonObject rec = target(tenant, coll, p);
                List<JsonObject> rows = new ArrayList<>();
                if (rec != null) synchronized (store) {
                    if (r.length > 2) rec.addProperty(r[2], (rec.has(r[2]) ? rec.get(r[2]).getAsInt() : 0) + 1);
                    rows.add(rec);
                }
                Answer a = Answer.ok(JsonNull.INSTANCE);
                a.html = Pages.page(path, p, rows);
                return a;
            }
            case "page": {
                Answer a = Answer.ok(JsonNull.INSTANCE);
                List<JsonObject> rows = coll.isEmpty() ? new ArrayList<>() : r.length < 3 || COND.matcher(r[2]).matches() ? cond(r, store.find(tenant, coll, filters(p, true)), p) : new ArrayList<>();
                if (r.length > 2 && store.byId(tenant, coll, p.get(r[2])) != null) rows.add(store.byId(tenant, coll, p.get(r[2]))); // the record the parameter named
                a.html = Pages.page(path, p, rows);
                return a;
            }
            default: return Answer.fail("未知操作 " + op);
        }
    }

    private Answer login(Params p) {
        JsonObject u = user(p);
        if (u == null || !String.valueOf(p.get("password")).equals(Store.str(u.get("password")))) return Answer.fail("账号或密码错误");
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("kinders");
        JsonArray ks = u.getAsJsonArray("kinders");
        JsonObject k = ks == null || ks.size() == 0 ? null : store.byId("crm", "kinder", ks.get(0).getAsString());
        if (k != null) {
            o.addProperty("kinder_id", Store.str(k.get("id")));
            o.addProperty("kinder_name", Store.str(k.get("name")));
            o.addProperty("system_type", Store.str(k.get("system_type")));
            String host = server.kinderUrl(Store.str(k.get("id")));
            o.addProperty("url_host", host);
            o.addProperty("kinder_domain", host.replaceFirst("^https?://", ""));
            o.addProperty("domain", host.replaceFirst("^https?://", ""));
        }
        o.addProperty("token", UUID.randomUUID().toString());
        return Answer.ok(o);
    }

    /** The seeded account named by account/phone, or by user/un id. */
    private JsonObject user(Params p) {
        String acc = p.get("account", "mobile_phone", "phone");
        String id = p.get("un_id", "user_id", "userId");
        for (JsonObject u : store.all("crm", "user"))
            if (acc != null ? acc.equals(Store.str(u.get("account"))) || acc.equals(Store.str(u.get("mobile_phone")))
                    : id != null && id.equals(Store.str(u.get("user_id")))) return u;
        return null;
    }

    private Answer kinders(Params p) {
        JsonObject u = user(p);
        String key = p.get("search_key", "key", "name");
        JsonArray out = new JsonArray();
        for (JsonObject k : store.all("crm", "kinder")) {
            String id = Store.str(k.get("id"));
            if (u != null && !u.getAsJsonArray("kinders").contains(new JsonPrimitive(id))) continue;
            if (key != null && !Store.str(k.get("name")).contains(key)) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "name", "system_type"}) o.add(f, k.get(f));
            o.addProperty("url_host", server.kinderUrl(id));
            o.addProperty("kinder_id", id);
            o.add("kinder_name", k.get("name"));
            o.addProperty("kinder_domain", server.kinderUrl(id).replaceFirst("^https?://", ""));
            if (u != null) { o.add("user_id", u.get("user_id")); o.add("un_id", u.get("un_id")); }
            out.add(o);
        }
        return Answer.ok(out);
    }

    /** The branches of this kindergarten that the asking user belongs to. */
    private Answer branches(String tenant, Params p) {
        JsonObject u = user(p), k = store.byId("crm", "kinder", tenant);
        JsonArray out = new JsonArray();
        if (u != null && k != null && u.getAsJsonArray("kinders").contains(new JsonPrimitive(tenant)))
            for (JsonElement b : k.getAsJsonArray("branches")) {
                JsonObject o = b.getAsJsonObject().deepCopy();
                o.add("kindergarten_user_id", u.get("user_id"));
                o.add("user_name", u.get("user_name"));
                o.add("pic_url", u.get("head_pic"));
                out.add(o);
            }
        return Answer.ok(out);
    }

    /** The rows that match the filters sent, meet the route's conditions and hold each searched value sent (param~field): as an array;
     *  with a page number, newest first, as a page that carries the rows under each name the models read. */
    private Answer list(String tenant, String coll, Params p, String[] r) {
        Map<String, String> f = filters(p, true), like = new LinkedHashMap<>();
        for (int i = 2; i < r.length; i++) if (r[i].contains("~")) like.put(r[i].split("~")[0], r[i].split("~")[1]); // param~field: the field holds the parameter
        like.keySet().forEach(f::remove);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : store.find(tenant, coll, f)) rows.add(join(tenant, rec, r, p));
        rows = cond(r, rows, p);
        rows.removeIf(rec -> !like.entrySet().stream().allMatch(e -> p.get(e.getKey()) == null || String.valueOf(Store.str(rec.get(e.getValue()))).contains(p.get(e.getKey()))));
        return page(rows, p);
    }

    /** The class's (class_id) open days: the records of [coll] with status 0. */
    private int undone(String tenant, String coll, Params p) {
        Map<String, String> open = new LinkedHashMap<>();
        open.put("class_id", p.get("class_id") == null ? "" : p.get("class_id"));
        open.put("status", "0");
        return store.find(tenant, coll, open).size();
    }

    /** The same, of the rows [keep] keeps. */
    Answer list(String tenant, String coll, Params p, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> rows = new ArrayList<>(store.find(tenant, coll, filters(p, true)));
        rows.removeIf(keep.negate());
        return page(rows, p);
    }

    private static Answer page(List<JsonObject> rows, Params p) {
        String no = p.get("page_no", "pageNo", "page");
        if (no == null) return Answer.ok(array(rows));
        int page = Math.max(1, Integer.parseInt(no));
        int size = Integer.parseInt(p.get("page_size", "pageSize") == null ? "10" : p.get("page_size", "pageSize"));
        rows = new ArrayList<>(rows);
        Collections.reverse(rows);
        JsonArray slice = array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        JsonObject o = new JsonObject(), inner = new JsonObject();
        inner.add("list", slice);
        inner.addProperty("page_no", page);
        inner.addProperty("page_size", size);
        inner.addProperty("totalRow", rows.size());
        inner.addProperty("totalPage", (rows.size() + size - 1) / size);
        inner.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.addProperty("total", rows.size());
        o.add("page", inner);
        o.add("contentPage", inner);
        return Answer.ok(o);
    }

    /**
     * The record with the route's joins (key>collection>field=from) filled in: field takes "from" of the collection's record whose
     * id is the record's key; for a list of ids, field.x is the list of {x: from} of each.
     */
    private JsonObject join(String tenant, JsonObject rec, String[] r, Params p) {
        JsonObject o = mine(rec, p);
        for (int i = 2; i < r.length; i++) {
            String[] j = r[i].split(">");
            if (j.length < 3) continue;
            String[] to = j[2].split("="), field = to[0].split("\\.");
            JsonElement key = j[0].startsWith("$") ? p.record().get(j[0].substring(1)) : rec.get(j[0]); // $name: the parameter
            if (key != null && key.isJsonArray()) {
                JsonArray out = new JsonArray();
                for (JsonElement id : key.getAsJsonArray()) {
                    JsonObject x = store.byId(tenant, j[1], Store.str(id)), e = new JsonObject();
                    if (x != null) e.add(field[1], x.get(to[1]));
                    if (x != null) out.add(e);
                }
                o.add(field[0], out);
            } else if (key != null && store.byId(tenant, j[1], Store.str(key)) != null) o.add(field[0], store.byId(tenant, j[1], Store.str(key)).get(to[1]));
        }
        return o;
    }

    /** A copy of the record as the asking user sees it: a field some users set for themselves (field_users) is 1 for them, else 0. */
    private static JsonObject mine(JsonObject rec, Params p) {
        JsonObject o = rec.deepCopy();
        for (String k : rec.keySet())
            if (k.endsWith("_users") && rec.get(k).isJsonArray()) {
                o.addProperty(k.substring(0, k.length() - 6), rec.getAsJsonArray(k).contains(new JsonPrimitive(String.valueOf(p.get("user_id")))) ? 1 : 0);
                o.remove(k);
            }
        return o;
    }

    /** For a route naming a to-do (!type:title, one a kind of record: |, by its type), once the record meets the route's conditions: a to-do of it for its approver. */
    private void todo(String tenant, String[] r, JsonObject rec, Params p) {
        for (String a : r)
            if (a.startsWith("!") && !cond(r, Collections.singletonList(rec), p).isEmpty()) {
                String[] kinds = a.substring(1).split("\\|"), k = kinds[kinds.length > 1 && rec.has("type") ? rec.get("type").getAsInt() : 0].split(":");
                Tasks.assign(store, tenant, rec, k[0], k[1], user(p));
            }
    }

    /** The record with under r[4] the number of r[2]'s records matching it on r[3] (other=own fields, or fields of one name). */
    private JsonObject counted(String tenant, JsonObject rec, String[] r) {
        Map<String, String> on = new LinkedHashMap<>();
        for (String k : r[3].split(",")) {
            String v = Store.str(rec.get(k.contains("=") ? k.split("=")[1] : k));
            on.put(k.split("=")[0], v == null ? "" : v);
        }
        JsonObject o = rec.deepCopy();
        o.addProperty(r[4], store.find(tenant, r[2], on).size());
        return o;
    }

    /**
     * The kindergartens' returns of a day (attend_date = date): the one asked (kinder_id) with its rank by the share present,
     * every one's share, and the asked one's last five days.
     */
    private Answer attendance(String tenant, String coll, Params p) {
        String kinder = String.valueOf(p.get("kinder_id")), day = String.valueOf(p.get("date"));
        List<JsonObject> all = new ArrayList<>(store.all(tenant, coll)), today = new ArrayList<>();
        for (JsonObject rec : all) if (day.equals(Store.str(rec.get("attend_date")))) today.add(rec);
        today.sort((a, b) -> rate(b) - rate(a));
        JsonObject o = new JsonObject();
        JsonArray kinders = new JsonArray(), recent = new JsonArray();
        for (JsonObject rec : today) {
            JsonObject k = new JsonObject();
            k.add("kinder_id", rec.get("kinder_id"));
            k.add("kinder_name", rec.get("kinder_name"));
            k.addProperty("attendance", String.valueOf(rate(rec)));
            kinders.add(k);
            if (kinder.equals(Store.str(rec.get("kinder_id")))) {
                JsonObject c = rec.deepCopy();
                c.addProperty("attendance", String.valueOf(rate(rec)));
                c.addProperty("rownum", String.valueOf(kinders.size()));
                o.add("choosed_kinder_attend", c);
            }
        }
        all.removeIf(rec -> !kinder.equals(Store.str(rec.get("kinder_id"))) || String.valueOf(Store.str(rec.get("attend_date"))).compareTo(day) > 0);
        all.sort((a, b) -> Store.str(a.get("attend_date")).compareTo(Store.str(b.get("attend_date"))));
        for (JsonObject rec : all.subList(Math.max(0, all.size() - 5), all.size())) {
            JsonObject d = new JsonObject();
            d.add("attend_date", rec.get("attend_date"));
            d.addProperty("attendance", String.valueOf(rate(rec)));
            recent.add(d);
        }
        o.add("all_kinder_attend", kinders);
        o.add("recent_attend", recent);
        return Answer.ok(o);
    }

    /** The share of the children present, in percent. */
    private static int rate(JsonObject rec) {
        double total = rec.has("total_attend") ? rec.get("total_attend").getAsDouble() : 0;
        return total == 0 ? 0 : (int) Math.round(rec.get("p_attend").getAsDouble() * 100 / total);
    }

    /** One record: by id (one of its collection's, where it holds any), or by a *_id the records do not hold, else the first that matches the fields named, else by another *_id, else the only one kept. */
    private JsonObject one(String tenant, String coll, Params p) {
        Map<String, String> f = filters(p, true);
        List<JsonObject> all = store.all(tenant, coll);
        if (p.get("id") != null) {
            JsonObject t = target(tenant, coll, p);
            return all.isEmpty() || all.stream().anyMatch(x -> x == t) ? t : null;
        }
        // a *_id that no record holds as a field names a record by its id (leave_id=..)
        if (f.keySet().stream().anyMatch(k -> k.endsWith("_id") && !OWN_IDS.contains(k) && (all.isEmpty() || !all.get(0).has(k))) && target(tenant, coll, p) != null)
            return target(tenant, coll, p);
        boolean named = !all.isEmpty() && f.keySet().stream().anyMatch(all.get(0)::has);
        List<JsonObject> hits = named ? store.find(tenant, coll, f) : new ArrayList<>();
        JsonObject t = hits.isEmpty() ? target(tenant, coll, p) : hits.get(0);
        return t == null && !named && all.size() == 1 ? all.get(0) : t;
    }

    /** A copy of rec holding, under j[1], the records of collection j[2] whose j[3] is one of the ids in its field j[0] (joined by ","). */
    private JsonObject joined(String tenant, JsonObject rec, String[] j) {
        JsonObject o = rec.deepCopy();
        JsonArray refs = new JsonArray();
        for (String id : String.valueOf(Store.str(rec.get(j[0]))).split(","))
            for (JsonObject x : store.all(tenant, j[2])) if (id.equals(Store.str(x.get(j[3])))) refs.add(x);
        o.add(j[1], refs);
        return o;
    }

    /** The record takes the fields sent, all but the one naming it (key). */
    private void take(JsonObject rec, Params p, String key) {
        synchronized (store) { p.record().entrySet().forEach(e -> { if (!e.getKey().equals(key)) rec.add(e.getKey(), e.getValue()); }); }
    }

    /** The record a path names: by id (also inside an object sent as JSON) or another *_id in its collection, else by id in any collection. */
    private JsonObject target(String tenant, String coll, Params p) {
        List<String> ids = new ArrayList<>();
        if (p.get("id") != null) ids.add(p.get("id"));
        if (p.record().has("id")) ids.add(Store.str(p.record().get("id"))); // the id of an object sent as JSON (leaveObj={"id":..})
        p.record().entrySet().forEach(e -> { if (e.getKey().endsWith("_id") && !OWN_IDS.contains(e.getKey())) ids.add(Store.str(e.getValue())); }); // also inside an object sent as JSON (schemeObj={"scheme_id":..})
        for (String id : ids) if (store.byId(tenant, coll, id) != null) return store.byId(tenant, coll, id);
        return p.get("id") == null ? null : store.anyById(tenant, p.get("id"));
    }

    /** The place of user/adminarea whose code is given, or null. */
    private JsonObject place(String tenant, String code) {
        for (JsonObject a : store.all(tenant, "user/adminarea")) if (code != null && code.equals(Store.str(a.get("code")))) return a;
        return null;
    }

    /** Copies the fields a route names (key@collection:field,name=field) from the record that rec's key points at. */
    private void refs(String tenant, String[] r, JsonObject rec) {
        for (int i = 2; i < r.length; i++) {
            String[] a = r[i].split("[@:]");
            JsonObject ref = a.length == 3 && r[i].contains("@") ? store.byId(tenant, a[1], Store.str(rec.get(a[0]))) : null;
            if (ref != null) for (String n : a[2].split(",")) rec.add(n.replaceAll("=.*", ""), ref.get(n.replaceAll(".*=", "")));
        }
    }

    /** The rows that meet the route's own conditions: field=value, field>=today, field<today; a value $name is the parameter name. */
    private static List<JsonObject> cond(String[] r, List<JsonObject> rows, Params p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : rows) {
            boolean ok = true;
            for (int i = 2; i < r.length; i++) {
                Matcher m = COND.matcher(r[i]);
                if (!m.matches()) continue;
                String v = String.valueOf(Store.str(rec.get(m.group(1)))), w = m.group(3).equals("today") ? today
                        : m.group(3).startsWith("$") ? String.valueOf(p.get(m.group(3).substring(1))) : m.group(3);
                ok &= m.group(2).equals("=") ? v.equals(w) : m.group(2).equals("!=") ? !v.equals(w) : m.group(2).equals(">=") == v.compareTo(w) >= 0;
            }
            if (ok) out.add(rec);
        }
        return out;
    }
    private static final Pattern COND = Pattern.compile("(\\w+)(>=|<|!=|=)(.*)");

    private static Map<String, String> filters(Params p, boolean list) {
        Map<String, String> f = new LinkedHashMap<>(p.values);
        f.keySet().removeIf(k -> list ? META.contains(k) : k.startsWith("page") || k.startsWith("_"));
        return f;
    }

    /** Menu entries grouped by group_name: {name, func_name, id, acList, child_list}. */
    private static JsonArray groups(List<JsonObject> rows) {
        Map<String, JsonArray> g = new LinkedHashMap<>();
        for (JsonObject r : rows) g.computeIfAbsent(String.valueOf(Store.str(r.get("group_name"))), k -> new JsonArray()).add(r);
        JsonArray out = new JsonArray();
        g.forEach((name, list) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", name);
            o.addProperty("name", name);
            o.addProperty("func_name", name);
            o.addProperty("is_third", "0");
            o.add("acList", list);
            o.add("child_list", list);
            out.add(o);
        });
        return out;
    }

    private Answer upload(String tenant, Params p) throws Exception {
        JsonArray out = new JsonArray();
        for (int i = 0; i < p.fileNames.size(); i++) {
            JsonObject rec = new JsonObject();
            String name = p.fileNames.get(i)[1];
            rec.addProperty("name", name);
            rec.addProperty("title", name);
            rec.addProperty("file_type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            store.add(tenant, "pub/attach", rec);
            String stored = Store.str(rec.get("id")) + "_" + name.replaceAll("[^\\w.-]", "_");
            Files.write(new File(server.files, stored).toPath(), p.fileBytes.get(i));
            rec.addProperty("file_path", server.publicUrl + "/files/" + stored);
            out.add(file(rec));
        }
        if (out.size() == 0) return Answer.fail("没有文件");
        Answer a = Answer.ok(out);
        for (String k : new String[]{"id", "url", "title"}) a.extra.add(k, out.get(0).getAsJsonObject().get(k));
        return a;
    }

    /** A file record with the names the upload models read. */
    private static JsonObject file(JsonObject rec) {
        rec.add("attach_id", rec.get("id"));
        if (rec.has("file_path")) { rec.add("url", rec.get("file_path")); rec.add("file_url", rec.get("file_path")); }
        return rec;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** What an operation answers. */
    static class Answer {
        boolean success;
        String message = "";
        JsonElement obj = JsonNull.INSTANCE;
        final JsonObject extra = new JsonObject();
        String html;

        static Answer ok(JsonElement obj) { Answer a = new Answer(); a.success = true; a.obj = obj; return a; }
        static Answer fail(String msg) { Answer a = new Answer(); a.message = msg; return a; }

        /** Both envelopes in one body: the flat one and the same under "msg". */
        JsonObject body(int code) {
            JsonObject m = new JsonObject();
            m.addProperty("success", success);
            if (message != null && !message.isEmpty()) m.addProperty("message", message); // none when there is nothing to say
            m.add("obj", obj);
            JsonObject top = m.deepCopy();
            top.addProperty("code", code);
            top.add("msg", m);
            extra.entrySet().forEach(e -> top.add(e.getKey(), e.getValue()));
            return top;
        }
    }
}
