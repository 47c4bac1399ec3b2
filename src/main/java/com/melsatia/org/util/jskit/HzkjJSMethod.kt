/*
 * Exposes native actions to the JavaScript of many WebView screens through one bridge class. Each
 * secondary constructor takes one particular screen and stores it in its own nullable field, so a
 * new instance has exactly one screen field set and every other field null. Each method marked
 * @JavascriptInterface can be called from page script. It starts a background task with anko's
 * doAsync and passes the call, along with this bridge instance, to a newly created
 * HzkjJSMethodParent, which can reach the stored screen through that instance. The toast helper is
 * plain Kotlin and is not exposed to script.
 */
package com.melsatia.org.util.jskit

import android.content.Context
import android.webkit.JavascriptInterface

import com.melsatia.kotlin.activitystate.web.ActivityStateClassWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateIsCardWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateMainWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateReportWebActivity
import com.melsatia.kotlin.assess.AssessInfoWebActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity
import com.melsatia.kotlin.childcall.icloud.info.ChildCallCloudClassInfoWebActivity
import com.melsatia.kotlin.childcall.icloud.list.ChildCallCloudListWebActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childenter.cloud.list.ChildEnterListWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.list.ChildLeaveListWebActivity
import com.melsatia.kotlin.childmorning.cloud.add.ChildMorningCheckAddWebActivity
import com.melsatia.kotlin.childmorning.cloud.info.ChildMorningCheckInfoWebActivity
import com.melsatia.kotlin.dhEduOrganizeWeb.DhEduOrgWebActivity
import com.melsatia.kotlin.drawing.DrawingWebActivity
import com.melsatia.kotlin.grow.GrowAddAnswerWebActivity
import com.melsatia.kotlin.grow.GrowAddQuestionWebActivity
import com.melsatia.kotlin.grow.GrowAnswerInfoWebActivity
import com.melsatia.kotlin.grow.GrowAnswerListWebActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.kotlin.grow.GrowQuestionInfoWebActivity
import com.melsatia.kotlin.grow.GrowSearchWebActivity
import com.melsatia.kotlin.grow.GrowUpdateAnswerWebActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.leave.apps.list.LeaveAppListWebActivity
import com.melsatia.kotlin.leave.icloud.add.LeaveCloudAddWebActivity
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryRecoderInfoActivity
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryStandardInfoActivity
import com.melsatia.kotlin.main.message.TransmitDocWebActivity
import com.melsatia.kotlin.process.add.ProcessAddWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessTaskInfoWebActivity
import com.melsatia.kotlin.process.list.ProcessListWebActivity
import com.melsatia.kotlin.promote.PromoteMainActivity
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardTaskInfoWebActivity
import com.melsatia.kotlin.punchcard.list.PunchCardListWebActivity
import com.melsatia.kotlin.purchase.web.add.PurchaseAddWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseTaskInfoWebActivity
import com.melsatia.kotlin.purchase.web.list.PurchaseListWebActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.question.list.QuestionListWebActivity
import com.melsatia.kotlin.readtape.info.ReadtapeInfoWebActivity
import com.melsatia.kotlin.readtape.recoder.ReadtapeRecoderWebActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.add.SwitchWorkAddWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkTaskInfoWebActivity
import com.melsatia.kotlin.switchwork.list.SwitchWorkListWebActivity
import com.melsatia.kotlin.talk.web.TalkInfoRemarkWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureNearRecordInfoWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureScreenInfoWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureShareInfoWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error

import org.jetbrains.anko.doAsync

/**
 * There is no primary constructor, so every instance must be built through one of the secondary
 * constructors below, and none builds an empty bridge. To support another web screen, add a field
 * of its type and a constructor taking that type; Kotlin picks the constructor from the argument's
 * static type at compile time.
 */
class HzkjJSMethod {

    /** --------------------------------------------- 活动列表 --------------------------------------------- */

    internal var _activity_temperature_near_record_info_activity: TemperatureNearRecordInfoWebActivity? = null

    /**
     * Kotlin runs all property initializers, including the "= null" ones, before the body of any
     * secondary constructor, so this assignment is not undone. For example, a bridge built with
     * the near-record screen has only this field set.
     */
    constructor(_activity_temperature_near_record_info_activity: TemperatureNearRecordInfoWebActivity) {
        this._activity_temperature_near_record_info_activity = _activity_temperature_near_record_info_activity
    }

    /**
     * Stays null unless the bridge was built through the constructor just below.
     */
    internal var _activity_temperature_share_info_activity: TemperatureShareInfoWebActivity? = null

    /**
     * Each of the four temperature screens gets its own field and constructor, so a bridge built
     * by one temperature screen leaves the other three temperature fields null.
     */
    constructor(_activity_temperature_share_info_activity: TemperatureShareInfoWebActivity) {
        this._activity_temperature_share_info_activity = _activity_temperature_share_info_activity
    }

    /**
     * Non-null only on a bridge created by the temperature screen overview page; the
     * screen-to-area and screen-to-near bridge methods below come from that page's script.
     */
    internal var _activity_temperature_screen_info_activity: TemperatureScreenInfoWebActivity? = null

    constructor(_activity_temperature_screen_info_activity: TemperatureScreenInfoWebActivity) {
        this._activity_temperature_screen_info_activity = _activity_temperature_screen_info_activity
    }

    /**
     * Holds the temperature record list screen; this field is null on every bridge created by
     * another screen.
     */
    internal var _activity_temperature_record_list_activity: TemperatureRecordListWebActivity? = null

    constructor(_activity_temperature_record_list_activity: TemperatureRecordListWebActivity) {
        this._activity_temperature_record_list_activity = _activity_temperature_record_list_activity
    }

    // 手机签到webView
    internal var _activity_state_iscard_activity: ActivityStateIsCardWebActivity? = null

    /**
     * The activity-statistics screens (card, report, class, main) each hold a separate field,
     * because the bridge is built once per screen and not shared between them.
     */
    constructor(_activity_state_iscard_activity: ActivityStateIsCardWebActivity) {
        this._activity_state_iscard_activity = _activity_state_iscard_activity
    }

    // 园所统计webView
    internal var _activity_state_report_activity: ActivityStateReportWebActivity? = null

    constructor(_activity_state_report_activity: ActivityStateReportWebActivity) {
        this._activity_state_report_activity = _activity_state_report_activity
    }

    // 班级统计webView
    internal var _activity_state_class_activity: ActivityStateClassWebActivity? = null

    constructor(_activity_state_class_activity: ActivityStateClassWebActivity) {
        this._activity_state_class_activity = _activity_state_class_activity
    }

    // 主页统计webView
    internal var _activity_state_main_activity: ActivityStateMainWebActivity? = null

    constructor(_activity_state_main_activity: ActivityStateMainWebActivity) {
        this._activity_state_main_activity = _activity_state_main_activity
    }

    // 阅读回执录入
    internal var _read_tape_record_activity: ReadtapeRecoderWebActivity? = null

    /**
     * The read-receipt entry and read-receipt detail screens are separate types, so each needs its
     * own constructor even though both fields hold similar screens.
     */
    constructor(_read_tape_record_activity: ReadtapeRecoderWebActivity) {
        this._read_tape_record_activity = _read_tape_record_activity
    }

    // 阅读回执详情
    internal var _read_tape_info_activity: ReadtapeInfoWebActivity? = null

    constructor(_read_tape_info_activity: ReadtapeInfoWebActivity) {
        this._read_tape_info_activity = _read_tape_info_activity
    }

    // 工作流 任务详情
    internal var _process_task_info_activity: ProcessTaskInfoWebActivity? = null

    /**
     * Workflow task-detail, detail, add and list screens each register here; the list-to-info
     * bridge method below is called from list page script with a selected item id.
     */
    constructor(_process_task_info_activity: ProcessTaskInfoWebActivity) {
        this._process_task_info_activity = _process_task_info_activity
    }

    // 工作流 详情
    internal var _process_info_activity: ProcessInfoWebActivity? = null

    constructor(_process_info_activity: ProcessInfoWebActivity) {
        this._process_info_activity = _process_info_activity
    }

    // 工作流 新建
    internal var _process_add_activity: ProcessAddWebActivity? = null

    constructor(_process_add_activity: ProcessAddWebActivity) {
        this._process_add_activity = _process_add_activity
    }

    // 工作流 列表
    internal var _process_list_activity: ProcessListWebActivity? = null

    constructor(_process_list_activity: ProcessListWebActivity) {
        this._process_list_activity = _process_list_activity
    }

    // 个人评估 详情
    internal var _assess_info_activity: AssessInfoWebActivity? = null

    constructor(_assess_info_activity: AssessInfoWebActivity) {
        this._assess_info_activity = _assess_info_activity
    }

    // 个人评估 列表
    internal var _assess_main_activity: AssessMainWebActivity? = null

    constructor(_assess_main_activity: AssessMainWebActivity) {
        this._assess_main_activity = _assess_main_activity
    }

    // 更新回答
    internal var _grow_update_answer_activity: GrowUpdateAnswerWebActivity? = null

    /**
     * The grow screens (update, search, answer list, answer info, add question, add answer,
     * question info, main) each have a field; the answer and question bridge methods further down
     * carry their ids.
     */
    constructor(_grow_update_answer_activity: GrowUpdateAnswerWebActivity) {
        this._grow_update_answer_activity = _grow_update_answer_activity
    }

    // 搜索
    internal var _grow_search_activity: GrowSearchWebActivity? = null

    constructor(_grow_search_activity: GrowSearchWebActivity) {
        this._grow_search_activity = _grow_search_activity
    }

    // 回答列表
    internal var _grow_answer_list_activity: GrowAnswerListWebActivity? = null

    constructor(_grow_answer_list_activity: GrowAnswerListWebActivity) {
        this._grow_answer_list_activity = _grow_answer_list_activity
    }

    // 回答详情
    internal var _grow_answer_info_activity: GrowAnswerInfoWebActivity? = null

    constructor(_grow_answer_info_activity: GrowAnswerInfoWebActivity) {
        this._grow_answer_info_activity = _grow_answer_info_activity
    }

    // 发布问题
    internal var _grow_add_question_activity: GrowAddQuestionWebActivity? = null

    constructor(_grow_add_question_activity: GrowAddQuestionWebActivity) {
        this._grow_add_question_activity = _grow_add_question_activity
    }

    // 回答
    internal var _grow_add_answer_activity: GrowAddAnswerWebActivity? = null

    constructor(_grow_add_answer_activity: GrowAddAnswerWebActivity) {
        this._grow_add_answer_activity = _grow_add_answer_activity
    }

    // 问题
    internal var _grow_question_info_activity: GrowQuestionInfoWebActivity? = null

    constructor(_grow_question_info_activity: GrowQuestionInfoWebActivity) {
        this._grow_question_info_activity = _grow_question_info_activity
    }

    // 主页
    internal var _grow_main_activity: GrowMainWebActivity? = null

    constructor(_grow_main_activity: GrowMainWebActivity) {
        this._grow_main_activity = _grow_main_activity
    }

    // 简笔画
    internal var _drawing_activity: DrawingWebActivity? = null

    /**
     * The drawing screen stores itself here and, like every other screen, gets a bridge with only
     * this one field set.
     */
    constructor(_drawing_activity: DrawingWebActivity) {
        this._drawing_activity = _drawing_activity
    }

    // 提问 详情
    internal var _question_info_activity: QuestionInfoWebActivity? = null

    constructor(_question_info_activity: QuestionInfoWebActivity) {
        this._question_info_activity = _question_info_activity
    }

    // 提问 列表
    internal var _question_list_activity: QuestionListWebActivity? = null

    constructor(_question_list_activity: QuestionListWebActivity) {
        this._question_list_activity = _question_list_activity
    }

    /**
     * Unlike most fields in this class, this one has no description, but it follows the same rule:
     * non-null only when built through the constructor below.
     */
    internal var _leave_cloud_activity: LeaveCloudAddWebActivity? = null

    constructor(_leave_cloud_activity: LeaveCloudAddWebActivity) {
        this._leave_cloud_activity = _leave_cloud_activity
    }

    /**
     * This field is private, unlike the internal ones, so code outside this class, including
     * HzkjJSMethodParent, cannot read it directly.
     */
    private var _report_main_activity: ReportWebActivity? = null

    constructor(_report_main_activity: ReportWebActivity) {
        this._report_main_activity = _report_main_activity
    }

    // 任务
    internal var _task_main_activity: HandleWebActivity? = null

    /**
     * Holds the task handling screen; the constructor is chosen by the argument's type
     * HandleWebActivity.
     */
    constructor(_task_main_activity: HandleWebActivity) {
        this._task_main_activity = _task_main_activity
    }

    // 采购 新建
    internal var _purchase_add_activity: PurchaseAddWebActivity? = null

    /**
     * The purchase screens follow the same four-part pattern as the workflow ones (add, list,
     * info, task info), each with its own field.
     */
    constructor(_purchase_add_activity: PurchaseAddWebActivity) {
        this._purchase_add_activity = _purchase_add_activity
    }

    // 采购 列表
    internal var _purchase_list_activity: PurchaseListWebActivity? = null

    constructor(_purchase_list_activity: PurchaseListWebActivity) {
        this._purchase_list_activity = _purchase_list_activity
    }

    // 采购 详情
    internal var _purchase_info_activity: PurchaseInfoWebActivity? = null

    constructor(_purchase_info_activity: PurchaseInfoWebActivity) {
        this._purchase_info_activity = _purchase_info_activity
    }

    // 采购 任务详情
    internal var _purchase_task_info_activity: PurchaseTaskInfoWebActivity? = null

    constructor(_purchase_task_info_activity: PurchaseTaskInfoWebActivity) {
        this._purchase_task_info_activity = _purchase_task_info_activity
    }

    // 打卡
    internal var _punchcard_add_activity: PunchCardAddWebActivity? = null

    /**
     * The parameter name differs from the field name, so the assignment can leave out the this
     * qualifier without being shadowed; the constructors for the other punch-card and switch-work
     * screens below do the same.
     */
    constructor(_punch_add_activity: PunchCardAddWebActivity) {
        _punchcard_add_activity = _punch_add_activity
    }

    // 调班
    internal var _switchwork_add_activity: SwitchWorkAddWebActivity? = null

    /**
     * Stores the switch-work add screen under a field whose name differs from the parameter name.
     */
    constructor(_switch_add_activity: SwitchWorkAddWebActivity) {
        _switchwork_add_activity = _switch_add_activity
    }

    // 打卡 列表
    internal var _punchcard_list_activity: PunchCardListWebActivity? = null

    constructor(_punch_list_activity: PunchCardListWebActivity) {
        _punchcard_list_activity = _punch_list_activity
    }

    // 打卡 详情
    internal var _punchcard_info_activity: PunchCardInfoWebActivity? = null

    constructor(_punch_info_activity: PunchCardInfoWebActivity) {
        _punchcard_info_activity = _punch_info_activity
    }

    // 打卡 任务详情
    internal var _punchcard_task_info_activity: PunchCardTaskInfoWebActivity? = null

    constructor(_punch_task_info_activity: PunchCardTaskInfoWebActivity) {
        _punchcard_task_info_activity = _punch_task_info_activity
    }

    // 调班 列表
    internal var _switchwork_list_activity: SwitchWorkListWebActivity? = null

    /**
     * From here on, the parameter names match the field names again, so "this." is needed to tell
     * the field apart from the parameter.
     */
    constructor(_switchwork_list_activity: SwitchWorkListWebActivity) {
        this._switchwork_list_activity = _switchwork_list_activity
    }

    // 调班 详情
    internal var _switchwork_info_activity: SwitchWorkInfoWebActivity? = null

    constructor(_switchwork_info_activity: SwitchWorkInfoWebActivity) {
        this._switchwork_info_activity = _switchwork_info_activity
    }

    // 调班 任务详情
    internal var _switchwork_task_info_activity: SwitchWorkTaskInfoWebActivity? = null

    constructor(_switchwork_task_info_activity: SwitchWorkTaskInfoWebActivity) {
        this._switchwork_task_info_activity = _switchwork_task_info_activity
    }


    // 请假 新建
    internal var _leave_apps_add_activity: LeaveAppAddWebActivity? = null

    /**
     * The leave-application screens repeat the add, list, info and task-info pattern; the
     * list-to-info method below serves the list screen.
     */
    constructor(_leave_apps_add_activity: LeaveAppAddWebActivity) {
        this._leave_apps_add_activity = _leave_apps_add_activity
    }

    // 请假 列表
    internal var _leave_apps_list_activity: LeaveAppListWebActivity? = null

    constructor(_leave_apps_list_activity: LeaveAppListWebActivity) {
        this._leave_apps_list_activity = _leave_apps_list_activity
    }

    // 请假 详情
    internal var _leave_apps_info_activity: LeaveAppInfoWebActivity? = null

    constructor(_leave_apps_info_activity: LeaveAppInfoWebActivity) {
        this._leave_apps_info_activity = _leave_apps_info_activity
    }

    // 请假 任务详情
    internal var _leave_apps_task_info_activity: LeaveAppTaskInfoWebActivity? = null

    constructor(_leave_apps_task_info_activity: LeaveAppTaskInfoWebActivity) {
        this._leave_apps_task_info_activity = _leave_apps_task_info_activity
    }

    // 呼叫 列表
    internal var _child_call_list_activity: ChildCallCloudListWebActivity? = null

    /**
     * Holds the child-call list screen, whose script calls the child-call list-to-info method with
     * class name, id, grade type and user position.
     */
    constructor(_child_call_list_activity: ChildCallCloudListWebActivity) {
        this._child_call_list_activity = _child_call_list_activity
    }

    // 呼叫 详情
    private var _child_call_class_info_activity: ChildCallCloudClassInfoWebActivity? = null

    /**
     * This field is private, so code outside this class cannot read the child-call class-detail
     * screen stored here.
     */
    constructor(_child_call_class_info_activity: ChildCallCloudClassInfoWebActivity) {
        this._child_call_class_info_activity = _child_call_class_info_activity
    }

    // 请假 列表
    internal var _child_leave_list_activity: ChildLeaveListWebActivity? = null

    /**
     * Holds the child-leave list screen, which reaches both the leave detail and the enter list
     * through bridge methods below.
     */
    constructor(_child_leave_list_activity: ChildLeaveListWebActivity) {
        this._child_leave_list_activity = _child_leave_list_activity
    }

    // 请假 详情
    internal var _child_leave_class_info_activity: ChildLeaveClassInfoWebActivity? = null

    constructor(_child_leave_class_info_activity: ChildLeaveClassInfoWebActivity) {
        this._child_leave_class_info_activity = _child_leave_class_info_activity
    }

    // 就园 列表
    internal var _child_enter_list_activity: ChildEnterListWebActivity? = null

    constructor(_child_enter_list_activity: ChildEnterListWebActivity) {
        this._child_enter_list_activity = _child_enter_list_activity
    }

    // 就园 详情
    private var _child_enter_class_info_activity: ChildEnterClassInfoWebActivity? = null

    /**
     * This field is private, so code outside this class cannot read the child-enter class-detail
     * screen stored here.
     */
    constructor(_child_enter_class_info_activity: ChildEnterClassInfoWebActivity) {
        this._child_enter_class_info_activity = _child_enter_class_info_activity
    }

    // 晨检 详情
    internal var _child_morning_check_info_activity: ChildMorningCheckInfoWebActivity? = null

    /**
     * The morning-check detail and morning-check entry screens each have a field; the
     * morning-check add method below carries a date from the page.
     */
    constructor(_child_morning_check_info_activity: ChildMorningCheckInfoWebActivity) {
        this._child_morning_check_info_activity = _child_morning_check_info_activity
    }

    // 晨检 录入
    internal var _child_morning_check_add_activity: ChildMorningCheckAddWebActivity? = null

    constructor(_child_morning_check_add_activity: ChildMorningCheckAddWebActivity) {
        this._child_morning_check_add_activity = _child_morning_check_add_activity
    }

    // 家园联系
    internal var _talk_remark_activity: TalkInfoRemarkWebActivity? = null

    constructor(_talk_remark_activity: TalkInfoRemarkWebActivity) {
        this._talk_remark_activity = _talk_remark_activity
    }

    // 工资条列表
    internal var _wages_list_activity: WagesListWebActivity? = null

    /**
     * Holds the wages list screen, whose list-to-info method passes a title and a code.
     */
    constructor(_wages_list_activity: WagesListWebActivity) {
        this._wages_list_activity = _wages_list_activity
    }

    // 仓库办理
    internal var _store_handle_activity: StoreHandlerWebActivity? = null

    constructor(_store_handle_activity: StoreHandlerWebActivity) {
        this._store_handle_activity = _store_handle_activity
    }

    // 课件库 标准详情
    internal var _lesson_library_standard_info_activity: LessonLibraryStandardInfoActivity? = null

    /**
     * The lesson-library standard-detail and rating-detail screens are separate types, so each
     * needs its own constructor and field.
     */
    constructor(_lesson_library_standard_info_activity: LessonLibraryStandardInfoActivity) {
        this._lesson_library_standard_info_activity = _lesson_library_standard_info_activity
    }

    // 课件库 评定详情
    internal var _lesson_library_recoder_info_activity: LessonLibraryRecoderInfoActivity? = null

    constructor(_lesson_library_recoder_info_activity: LessonLibraryRecoderInfoActivity) {
        this._lesson_library_recoder_info_activity = _lesson_library_recoder_info_activity
    }

    /**
     * This field is private, like a few others, so only this class can read the stored promote
     * screen.
     */
    private var _promote_activity: PromoteMainActivity? = null

    constructor(_promote_activity: PromoteMainActivity) {
        this._promote_activity = _promote_activity
    }

    /**
     * Non-null only on a bridge built by the constructor below; every other screen leaves it null.
     */
    internal var _activity_transmit_doc_web_activity: TransmitDocWebActivity? = null

    constructor(_activity_transmit_doc_web_activity: TransmitDocWebActivity) {
        this._activity_transmit_doc_web_activity = _activity_transmit_doc_web_activity
    }

    // 组织架构
    internal var _dh_edu_org_web_activity: DhEduOrgWebActivity? = null

    /**
     * This is the last constructor; a screen type with no matching constructor here cannot build
     * this bridge at all.
     */
    constructor(_dh_edu_org_web_activity: DhEduOrgWebActivity) {
        this._dh_edu_org_web_activity = _dh_edu_org_web_activity
    }

    /** 拨打电话 */
    @JavascriptInterface
    fun _base_get_call(_phone: String?) {
        // WebView calls bridge methods on its own background thread, not the main thread. doAsync
        // moves the work to another background thread and returns at once, so the page script is
        // not blocked and gets no result. The phone value is passed on as received, even when it
        // is null.
        doAsync { HzkjJSMethodParent().baseGetCall(this@HzkjJSMethod, _phone) }
    }

    /** 调用提示 */
    @JavascriptInterface
    fun _base_get_toast(_message: String?, _success: Boolean) {
        // The message may be null; _success is passed along unchanged, so the decision between
        // success and error display happens later.
        doAsync { HzkjJSMethodParent().baseGetToast(this@HzkjJSMethod, _message, _success) }
    }

    /**
     * toast
     * @param _message
     * @param _success 是否是成功的提示,还是错误的提示
     */
    fun _js_toast(_context: Context, _message: String?, _success: Boolean) {
        // This method is not annotated, so page script cannot call it. A null message is shown as
        // an empty string; for example, (null, true) shows an empty success toast, and (msg,
        // false) shows msg as an error toast.
        if (_success) _hzkj_toast(_context, _message ?: "") else _hzkj_toast_error(_context, _message ?: "")
    }

    /** 拍照 */
    @JavascriptInterface
    fun _base_get_camera() {
        // Takes no arguments from script; any photo result has to reach the page some other way,
        // because this method returns nothing.
        doAsync { HzkjJSMethodParent().baseGetCamera(this@HzkjJSMethod) }
    }

    /** 预览文件 */
    @JavascriptInterface
    fun _preview_file_web(_path: String?) {
        // Takes only a path; for a path together with a type, see the method below.
        doAsync { HzkjJSMethodParent().previewFileWeb(this@HzkjJSMethod, _path) }
    }

    /** 预览文件 */
    @JavascriptInterface
    fun _preview_file(_path: String?, _type: String?) {
        // Script passes the path first and then the type, but the forwarded call reverses them to
        // type first and then path; keep this order if either signature changes.
        doAsync { HzkjJSMethodParent().previewFile(this@HzkjJSMethod, _type, _path) }
    }

    /** 详情显示 */
    @JavascriptInterface
    fun _push_detail(_param_kinder_id: String?, _param_un_id: String?, _param_question_id: String?, _param_type: String?, _param_domain_id: String?, _param_form: String?) {
        // Script sends kinder, un, question, type, domain and form ids, in that order. The
        // forwarded call moves type to the end: kinder, un, question, domain, form, type.
        doAsync { HzkjJSMethodParent().pushDetail(this@HzkjJSMethod, _param_kinder_id, _param_un_id, _param_question_id, _param_domain_id, _param_form, _param_type) }
    }

    /** 添加回答 */
    @JavascriptInterface
    fun _add_answer(_param_kinder_id: String?, _param_un_id: String?, _param_question_id: String?, _param_type: String?, _param_domain_id: String?, _param_form: String?) {
        // Forwards the kinder, un, question, domain and form ids in that order, to the add-answer
        // handler.
        doAsync { HzkjJSMethodParent().addAnswer(this@HzkjJSMethod, _param_kinder_id, _param_un_id, _param_question_id, _param_domain_id, _param_form) }
    }

    /** 回答详情 */
    @JavascriptInterface
    fun _answer_info(_param_kinder_id: String?, _param_un_id: String?, _param_answer_id: String?, _param_domain_id: String?, _param_form: String?) {
        // Identifies one answer by its answer id, instead of the question id the neighbouring
        // methods use; the arguments are forwarded in the order received.
        doAsync { HzkjJSMethodParent().answerInfo(this@HzkjJSMethod, _param_kinder_id, _param_un_id, _param_answer_id, _param_domain_id, _param_form) }
    }

    /** 所有回答 */
    @JavascriptInterface
    fun _all_answer(_param_kinder_id: String?, _param_un_id: String?, _param_question_id: String?, _param_domain_id: String?, _param_form: String?) {
        // Forwards the five values in the same order script sent them, to list every answer to one
        // question.
        doAsync { HzkjJSMethodParent().allAnswer(this@HzkjJSMethod, _param_kinder_id, _param_un_id, _param_question_id, _param_domain_id, _param_form) }
    }

    /** 选择领域 */
    @JavascriptInterface
    fun _domain_choice(_param_term_id: String?, _param_grade_type: String?, _param_class_id: String?, _param_domain_id: String?, _param_class_name: String?, _param_user_id: String?, _param_kinder_id: String?) {
        // Forwards all seven values (term, grade type, class id, domain, class name, user, kinder)
        // in the order received.
        doAsync { HzkjJSMethodParent().domainChoice(this@HzkjJSMethod, _param_term_id, _param_grade_type, _param_class_id, _param_domain_id, _param_class_name, _param_user_id, _param_kinder_id) }
    }

    /** 求助界面 */
    @JavascriptInterface
    fun _grow_help(_param_un_id: String?, _param_kinder_id: String?, _param_domain_id: String?, _param_from: String?) {
        // Script sends un, kinder, domain, from; the forwarded call reorders them to domain, from,
        // un, kinder.
        doAsync { HzkjJSMethodParent().growHelp(this@HzkjJSMethod, _param_domain_id, _param_from, _param_un_id, _param_kinder_id) }
    }

    /** 获取GPS */
    @JavascriptInterface
    fun _base_get_gps() {
        // Takes no input; because the work runs in the background, any location result has to
        // reach the page some other way.
        doAsync { HzkjJSMethodParent().baseGetGps(this@HzkjJSMethod) }
    }

    /** 推送客服 */
    @JavascriptInterface
    fun _push_customer_service() {
        // Takes no input; the handler receives only this bridge instance.
        doAsync { HzkjJSMethodParent().pushCustomerService(this@HzkjJSMethod) }
    }

    /** 下载链接 */
    @JavascriptInterface
    fun _base_get_download(_url: String, _mime_type: String) {
        // These parameters are non-null types, unlike the nullable strings elsewhere in this
        // class, so Kotlin's parameter check throws if script passes null, before any work is
        // queued. Only the URL is forwarded.
        doAsync { HzkjJSMethodParent().baseGetDownload(this@HzkjJSMethod, _url) }
    }

    /** 退出登录 */
    @JavascriptInterface
    fun _logout() {
        // Starts logout in the background and returns to script at once, before the logout has
        // finished.
        doAsync { HzkjJSMethodParent().logout(this@HzkjJSMethod) }
    }

    /** 关闭webActivity */
    @JavascriptInterface
    fun _base_activity_finish() {
        // Lets page script ask to close whichever screen built this bridge; the handler gets that
        // screen only through this instance.
        doAsync { HzkjJSMethodParent().baseActivityFinish(this@HzkjJSMethod) }
    }

    /** 工作流 列表跳转详情 */
    @JavascriptInterface
    fun _process_list_to_info(_process_item_id: String?) {
        // Forwards the selected workflow item id as received, null included.
        doAsync { HzkjJSMethodParent().processListToInfo(this@HzkjJSMethod, _process_item_id) }
    }

    /** 打卡 列表跳转详情 */
    @JavascriptInterface
    fun _punchcard_list_to_info(_punchcard_item_id: String?) {
        // Forwards the selected punch-card item id unchanged.
        doAsync { HzkjJSMethodParent().punchcardListToInfo(this@HzkjJSMethod, _punchcard_item_id) }
    }

    /** 采购 列表跳转详情 */
    @JavascriptInterface
    fun _purchase_list_to_info(_purchase_item_id: String?) {
        // Forwards the selected purchase item id unchanged.
        doAsync { HzkjJSMethodParent().purchaseListToInfo(this@HzkjJSMethod, _purchase_item_id) }
    }

    /** 调班 列表跳转详情 */
    @JavascriptInterface
    fun _switchwork_list_to_info(_switchwork_item_id: String?) {
        // Forwards the selected switch-work item id unchanged.
        doAsync { HzkjJSMethodParent().switchworkListToInfo(this@HzkjJSMethod, _switchwork_item_id) }
    }

    /** 请假 列表跳转详情 */
    @JavascriptInterface
    fun _leave_app_list_to_info(_leave_app_item_id: String?) {
        // Forwards the selected leave-application item id unchanged.
        doAsync { HzkjJSMethodParent().leaveAppListToInfo(this@HzkjJSMethod, _leave_app_item_id) }
    }

    /** 呼叫 列表跳转详情 */
    @JavascriptInterface
    fun _child_call_cloud_list_to_info(_class_name: String?, _class_id: String?, _grade_type: String?, _user_position: String?) {
        // Script sends class name before class id, but the forwarded call puts the id first: id,
        // name, grade type, user position.
        doAsync { HzkjJSMethodParent().childCallCloudListToInfo(this@HzkjJSMethod, _class_id, _class_name, _grade_type, _user_position) }
    }

    /** 请假 列表跳转详情 */
    @JavascriptInterface
    fun _child_leave_list_to_info(_class_name: String?, _class_id: String?, _grade_type: String?, _user_position: String?) {
        // Same swap as the child-call method: the class id moves ahead of the class name, and
        // grade type and user position stay in place.
        doAsync { HzkjJSMethodParent().childLeaveListToInfo(this@HzkjJSMethod, _class_id, _class_name, _grade_type, _user_position) }
    }

    /** 请假 列表跳转就园列表 */
    @JavascriptInterface
    fun _child_leave_list_to_enter_list(_class_name: String?, _class_id: String?, _grade_type: String?) {
        // Has no user position; forwards id, name and grade type, with id and name swapped from
        // the script's order.
        doAsync { HzkjJSMethodParent().childLeaveListToEnterList(this@HzkjJSMethod, _class_id, _class_name, _grade_type) }
    }

    /** 就园 列表跳转详情 */
    @JavascriptInterface
    fun _child_enter_list_to_info(_class_name: String?, _class_id: String?, _grade_type: String?, _user_position: String?) {
        // Forwards id, name, grade type and position, again moving the class id ahead of the class
        // name.
        doAsync { HzkjJSMethodParent().childEnterListToInfo(this@HzkjJSMethod, _class_id, _class_name, _grade_type, _user_position) }
    }

    /** 体温 列表跳转异常 */
    @JavascriptInterface
    fun _temperature_list_to_exception(_param_date: String?) {
        // The date is forwarded as the raw string the page sent, without parsing or checking.
        doAsync { HzkjJSMethodParent().temperatureListToException(this@HzkjJSMethod, _param_date) }
    }

    /** 提问 列表跳转详情 */
    @JavascriptInterface
    fun _question_list_to_info(_question_id: String?) {
        // Forwards the chosen question id unchanged.
        doAsync { HzkjJSMethodParent().questionListToInfo(this@HzkjJSMethod, _question_id) }
    }

    /** 晨检 列表跳转添加 */
    @JavascriptInterface
    fun _child_morning_check_add(_date: String?) {
        // Forwards the date string unchanged to open morning-check entry.
        doAsync { HzkjJSMethodParent().childMorningCheckAdd(this@HzkjJSMethod, _date) }
    }

    /** 工资条列表 列表跳转详情 */
    @JavascriptInterface
    fun _wages_list_to_info(_title: String?, _code: String?) {
        // Title and code are forwarded in the same order script sent them.
        doAsync { HzkjJSMethodParent().wagesListToInfo(this@HzkjJSMethod, _title, _code) }
    }

    /** 温度 列表跳转地区详情 */
    @JavascriptInterface
    fun _temperature_screen_to_area_info(_cycle_val: String?) {
        // The cycle value is passed along as a string, without any numeric conversion here.
        doAsync { HzkjJSMethodParent().temperatureScreenToAreaInfo(this@HzkjJSMethod, _cycle_val) }
    }

    /** 温度 列表跳转附近详情 */
    @JavascriptInterface
    fun _temperature_screen_to_near_info() {
        // Takes no input; only this bridge instance reaches the handler.
        doAsync { HzkjJSMethodParent().temperatureScreenToNearInfo(this@HzkjJSMethod) }
    }

    /** 温度 附近跳转地区详情 */
    @JavascriptInterface
    fun _temperature_near_to_area_info(_cycle_val: String?) {
        // Like the screen-to-area method, but this one is called from the near-record page; the
        // cycle value is forwarded unchanged.
        doAsync { HzkjJSMethodParent().temperatureNearToAreaInfo(this@HzkjJSMethod, _cycle_val) }
    }

    /** 请假 新建拍照 */
    @JavascriptInterface
    fun _leave_app_add_get_camera() {
        // A camera method for the leave-application add screen, separate from the general camera
        // method above.
        doAsync { HzkjJSMethodParent().leaveAppAddGetCamera(this@HzkjJSMethod) }
    }

    /** 活动统计跳转班级 */
    @JavascriptInterface
    fun _activity_state_main_to_class(_date: String?, _class_id: String?) {
        // Forwards date and class id in the order received.
        doAsync { HzkjJSMethodParent().activityStateMainToClass(this@HzkjJSMethod, _date, _class_id) }
    }

    /** 活动统计跳转园所 */
    @JavascriptInterface
    fun _activity_state_main_to_report(_date: String?, _class_id: String?, _field_id: String?) {
        // Adds a field id after date and class id; all three are forwarded in order.
        doAsync { HzkjJSMethodParent().activityStateMainToReport(this@HzkjJSMethod, _date, _class_id, _field_id) }
    }

    /** 打卡统计跳转人员 */
    @JavascriptInterface
    fun _activity_state_main_to_iscard(_date: String?, _class_id: String?, _type: String?) {
        // Adds a type after date and class id; all three are forwarded in order.
        doAsync { HzkjJSMethodParent().activityStateMainToIscard(this@HzkjJSMethod, _date, _class_id, _type) }
    }

    /** 公文 处理意见 */
    @JavascriptInterface
    fun _deal_doc_suggest(_content_temp_id: String?) {
        // Forwards the content template id unchanged; like every bridge method here, it returns
        // before the handler runs.
        doAsync { HzkjJSMethodParent().dealDocSuggest(this@HzkjJSMethod, _content_temp_id) }
    }

}
