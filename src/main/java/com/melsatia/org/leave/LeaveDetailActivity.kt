/*
 * Shows one leave application and the handling records attached to it. It takes the LeaveModel
 * passed in the intent and uses its status fields to choose a status image and to decide whether
 * the edit/delete bar is shown. It fetches the full detail from the server to fill the list
 * header, and the record list is loaded from the URL built in getUrl. Deleting sends a request
 * and, on success, broadcasts "leaveRefresh". This activity's own receiver catches that broadcast
 * and finishes, so the screen closes only after the server confirms the delete.
 */
package com.melsatia.org.leave

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.leave.model.LeaveModel
import com.melsatia.org.task.TaskRecordAdapter
import com.melsatia.org.task.model.TaskDetail2Model
import com.melsatia.org.task.model.TaskRecordModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.string.StringUtils
import com.melsatia.org.util.widget.CcRelativeLayout
import com.zhy.autolayout.utils.AutoUtils
import org.jetbrains.anko.startActivity

/**
 * 请假单详情
 */
class LeaveDetailActivity : BaseListActivity<TaskRecordModel>(), View.OnClickListener {
    var leave_id: Int = 0
    var inst_id: Int = 0
    var status = "ok"
    /**
     * Set by initByStatus: true only for status "b", false for an unchecked "no". Passed to
     * EditLeaveActivity.
     */
    var isBack = false
    /**
     * Null until getTaskDetail parses a response. The edit and delete listeners are attached only
     * in initByDetail, after this is set, so the non-null assertion in onClick holds.
     */
    var taskDetailModel: TaskDetail2Model? = null
    var leaveModel = LeaveModel()

    override fun initDefaultDatas(intent: Intent?) {
        super.initDefaultDatas(intent)
        // Both assertions throw if the activity is started without a "leaveModel" parcelable
        // extra. LeaveListAdapter supplies it under that key.
        leaveModel = intent!!.getParcelableExtra<LeaveModel>("leaveModel")!!
        leave_id = leaveModel.id
        inst_id = leaveModel.inst_id
        status = leaveModel.getLeave_status()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_leave_detail)
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    override fun getListType(): BaseListActivity.ListType {
        return BaseListActivity.ListType.ListView
    }

    /**
     * Requests records with a fixed status of "f" for the current user and this instance. Paging
     * comes from page and pageSize, and getPageSize returns 1000, so one page normally covers all
     * records.
     */
    override fun getUrl(): String {
        return (CommonUtil.getUrl()
                + "/api/leaveApply/selectLeaveHandleTaskListAjax?" + "status=" + "f" + "&" + "user_id=" + CommonUtil.userInfo.user_id
                + "&" + "inst_id=" + inst_id + "&" + "pageNo=" + page
                + "&" + "pageSize=" + pageSize)
    }

    override fun getObjClz(): Class<*> {
        return TaskRecordModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getPageSize(): Int {
        return 1000
    }

    override fun getShowTitle(): Boolean {
        return true
    }

    override fun initOtherView() {
        title_text.text = "请假单"
        // The header holds the detail fields, so they scroll together with the record list below
        // them.
        val headView = layoutInflater.inflate(R.layout.activity_leave_detail_title, null, false)
        AutoUtils.auto(headView)
        (findViewById<View>(R.id.listView) as ListView).addHeaderView(headView)
        initByStatus()
    }

    override fun getListAdapter(): SuperAdapter<*> {
        adapter = TaskRecordAdapter(baseContext, mData)
        return adapter
    }

    /**
     * Each list load also refetches the detail, so the header and the list are refreshed together.
     */
    override fun getData() {
        super.getData()
        getTaskDetail()
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // Any "leaveRefresh" broadcast closes this screen, including the one that delete sends.
        addReceivers("leaveRefresh", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finish()
            }
        })
    }

    fun getTaskDetail() {
        HttpUtils().setUrl(CommonUtil.getUrl() + "/api/leaveApply/selectLeaveInfoAjax?" +
                "leave_id=" + leave_id)
                .get(object : HttpHandler() {

                    // If the detail request fails, the screen closes instead of showing an empty
                    // header.
                    override fun hasError() {
                        finish()
                    }

                    override fun dealMessage(msg: Message) {
                        // If parsing yields null, nothing is filled in and the edit/delete buttons
                        // never get listeners.
                        val detail: TaskDetail2Model? = getObject(result!!.obj.toString(),
                                TaskDetail2Model::class.java)
                        if (detail != null) {
                            taskDetailModel = detail
                            initByDetail()
                        }
                    }
                })
    }

    /**
     * Picks the status image and the bottom bar's visibility from leave_status. Example: status
     * "no" with a_checker 5, a non-empty a_check_date and curr_tache_code "xj1" shows
     * leave_xj_img. For that case none of the visibility branches match, so the bar keeps its
     * layout default. Unknown statuses change neither the image nor the bar.
     */
    fun initByStatus() {
        if (leaveModel.leave_status == "no") {
            findViewById<ImageView>(R.id.statu_img).setImageResource(R.drawable.leave_no_img)
            if (leaveModel.a_checker != 0 && StringUtils.checkNotEmpty(leaveModel.a_check_date) && StringUtils.checkNotEmpty(leaveModel.curr_tache_code)
                    && leaveModel.curr_tache_code.contains("xj")) {
                findViewById<ImageView>(R.id.statu_img).setImageResource(R.drawable.leave_xj_img)
            }
        } else if (leaveModel.leave_status == "t") {
            findViewById<ImageView>(R.id.statu_img).setImageResource(R.drawable.leave_over_img)
        } else if (leaveModel.leave_status == "ok") {
            findViewById<ImageView>(R.id.statu_img).setImageResource(R.drawable.leave_pass_img)
        } else if (leaveModel.leave_status == "b") {
            findViewById<ImageView>(R.id.statu_img).setImageResource(R.drawable.leave_back_img)
        }

        // The bar is shown for an application that has not yet been checked (checker 0, no check
        // date) and for one with status "b".
        if (leaveModel.leave_status == "no" && leaveModel.a_checker == 0 && !StringUtils.checkNotEmpty(leaveModel.a_check_date)) {
            isBack = false
            findViewById<View>(R.id.action_bottom_line).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.action_bottom).visibility = View.VISIBLE
        } else if (leaveModel.leave_status == "b") {
            isBack = true
            findViewById<View>(R.id.action_bottom_line).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.action_bottom).visibility = View.VISIBLE
        } else if (leaveModel.leave_status == "t") {
            findViewById<View>(R.id.action_bottom_line).visibility = View.GONE
            findViewById<LinearLayout>(R.id.action_bottom).visibility = View.GONE
        } else if (leaveModel.leave_status == "ok") {
            findViewById<View>(R.id.action_bottom_line).visibility = View.GONE
            findViewById<LinearLayout>(R.id.action_bottom).visibility = View.GONE
        }
    }

    /**
     * The clicked view is compared by identity against the views found by id. Any other view is
     * ignored.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<CcRelativeLayout>(R.id.edit)) {
            startActivity<EditLeaveActivity>("isBack" to isBack, "taskDetailModel" to taskDetailModel!!, "leaveModel" to leaveModel)
        } else if (view == findViewById<CcRelativeLayout>(R.id.delete)) {
            delete()
        }
    }

    fun initByDetail() {
        findViewById<TextView>(R.id.applier_name).text = taskDetailModel!!.applier_name
        findViewById<TextView>(R.id.apply_date).text = taskDetailModel!!.apply_date
        findViewById<TextView>(R.id.org_name).text = taskDetailModel!!.org_name
        findViewById<TextView>(R.id.leave_cause_name).text = taskDetailModel!!.leave_cause_name
        findViewById<TextView>(R.id.begin_date).text = taskDetailModel!!.begin_date
        findViewById<TextView>(R.id.end_date).text = taskDetailModel!!.end_date
        // Builds a day/hour/minute string. For example, apply_day 1, apply_hour 2 and apply_minute
        // 30 give "1天2小时30分钟".
        findViewById<TextView>(R.id.apply_len).text = ("${taskDetailModel!!.apply_day}"
                + "天"
                + taskDetailModel!!.apply_hour
                + "小时"
                + taskDetailModel!!.apply_minute
                + "分钟")
        findViewById<TextView>(R.id.actual_len).text = ("${taskDetailModel!!.actual_day}"
                + "天"
                + taskDetailModel!!.actual_hour
                + "小时"
                + taskDetailModel!!.actual_minute
                + "分钟")
        findViewById<TextView>(R.id.remark).text = taskDetailModel!!.remark
        findViewById<CcRelativeLayout>(R.id.edit).setOnClickListener(this)
        findViewById<CcRelativeLayout>(R.id.delete).setOnClickListener(this)
    }

    /**
     * Deletes the application identified by user, leave and instance. On success, the screen is
     * closed only through the "leaveRefresh" receiver. On failure, a toast is shown and the screen
     * stays open.
     */
    fun delete() {
        HttpUtils()
                .setUrl(CommonUtil.getUrl() + "/api/leaveApply/deleteLeaveApplyAjax?"
                        + "user_id=" + CommonUtil.userInfo.user_id
                        + "&" + "leave_id=" + leave_id
                        + "&" + "inst_id=" + inst_id)
                .get(object : HttpHandler() {

                    override fun dealMessage(msg: Message) {
                        showToast("删除成功")
                        sendBroadcast(Intent("leaveRefresh"))
                    }

                    override fun hasError() {
                        showToast("删除失败")
                    }
                })
    }
}
