/*
 * Shows one leave-approval process instance: a header with the leave request's details and, below
 * it, a list of the instance's task records. initDefaultDatas has to run before anything else,
 * because it reads the TaskInstModel from the intent, and both requests use its ids. getData hands
 * the record list to the base class and then fetches the leave detail. Only when that detail
 * parses does the screen hide the action controls and fill the header. A failed detail request
 * closes the activity, and so does the "_get_br_handle_list" broadcast.
 */
package com.melsatia.org.task.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.task.TaskRecordAdapter
import com.melsatia.org.task.model.TaskDetailModel
import com.melsatia.org.task.model.TaskInstModel
import com.melsatia.org.task.model.TaskRecordModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.refresh.SuperAdapter
import com.zhy.autolayout.utils.AutoUtils

class TaskInstDetailActivity : BaseListActivity<TaskRecordModel>(), View.OnClickListener {

    var taskDetailModel: TaskDetailModel? = null            //详情model

    var taskModel = TaskInstModel()                         //任务

    var inst_id = 0
    var leave_id = 0

    override fun initDefaultDatas(intent: Intent?) {
        super.initDefaultDatas(intent)
        // The "taskModel" extra must be present and must be a TaskInstModel, or the !! or the cast
        // throws during setup.
        taskModel = (intent!!.getParcelableExtra<Parcelable>("taskModel")!! as TaskInstModel)

        // context_id is used as the leave id for the detail request, while id is the instance id
        // for the record list.
        leave_id = taskModel.context_id
        inst_id = taskModel.id
    }

    override fun setRootView() {
        setContentView(R.layout.activity_task_detail)
    }

    override fun getListType(): BaseListActivity.ListType {
        return BaseListActivity.ListType.ListView
    }

    override fun getPageSize(): Int {
        // With 1000 per page, the record list of one instance normally arrives in a single
        // request.
        return 1000
    }

    /**
     * For example, inst_id 42 on page 1 gives "...&inst_id=42&page_no=1&page_size=1000".
     */
    override fun getUrl(): String {
        return CommonUtil.getUrl() + "/api/process/processTaskList?user_id=" +
                CommonUtil.userInfo.user_id + "&inst_id=" +
                "$inst_id&page_no=$page&page_size=$pageSize"
    }

    override fun getObjClz(): Class<*> {
        return TaskRecordModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getShowTitle(): Boolean {
        return true
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    override fun initOtherView() {
        title_text.text = "我的待办"

        val inflater = layoutInflater
        // The header is inflated without a parent and scaled by AutoUtils itself, then attached as
        // a list header so it scrolls with the records.
        val view = inflater.inflate(R.layout.activity_task_detail_title, null, false)
        AutoUtils.auto(view)
        val listView = findViewById<View>(R.id.listView) as ListView
        listView.addHeaderView(view)
    }

    override fun getListAdapter(): SuperAdapter<*> {
        adapter = TaskRecordAdapter(baseContext, mData)
        return adapter
    }

    override fun getData() {
        // The list load comes first and the header detail second; the two requests are
        // independent.
        super.getData()
        getTaskDetail()
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // When this broadcast arrives the screen closes rather than reloading.
        addReceivers("_get_br_handle_list", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {}

    fun getTaskDetail() {
        HttpUtils()
                .setUrl(CommonUtil.getUrl() + "/api/leaveApply/selectLeaveInfoAjax?leave_id=" +
                        leave_id)
                .get(object : HttpHandler() {
                    override fun hasError() {
                        // Any error on the detail request ends the activity, so the screen never
                        // stays up with an empty header.
                        finish()
                    }

                    override fun dealMessage(msg: Message) {
                        // getResult() must be non-null here; if the payload does not parse,
                        // taskDetailModel is null and the header stays unfilled.
                        taskDetailModel = getObject(getResult()!!.obj.toString(),
                                TaskDetailModel::class.java)
                        if (taskDetailModel != null) {
                            initByStatus()
                            initByDetail()
                        }
                    }
                })
    }

    /**
     * Makes the screen read-only by hiding the bottom action bar and dropping the time picker's
     * click listener.
     */
    fun initByStatus() {
        findViewById<View>(R.id.action_bottom_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.action_bottom).visibility = View.GONE

        findViewById<LinearLayout>(R.id.time_choose).setOnClickListener(null)
    }

    fun initByDetail() {
        findViewById<TextView>(R.id.applier_name).text = taskDetailModel!!.applier_name
        findViewById<TextView>(R.id.apply_date).text = taskDetailModel!!.apply_date
        findViewById<TextView>(R.id.org_name).text = taskDetailModel!!.org_name
        findViewById<TextView>(R.id.leave_cause_name).text = taskDetailModel!!.leave_cause_name
        findViewById<TextView>(R.id.begin_date).text = taskDetailModel!!.begin_date
        findViewById<TextView>(R.id.end_date).text = taskDetailModel!!.end_date
        // For example, apply_day 1, apply_hour 2 and apply_minute 30 give "1天2小时30分钟".
        findViewById<TextView>(R.id.apply_len).text = "${taskDetailModel!!.apply_day}天" +
                taskDetailModel!!.apply_hour + "小时" + taskDetailModel!!.apply_minute + "分钟"


        // The actual duration is shown in place of the time chooser, which is hidden just below.
        findViewById<TextView>(R.id.actual_len).visibility = View.VISIBLE
        findViewById<TextView>(R.id.actual_len).text = "${taskDetailModel!!.actual_day}天" +
                taskDetailModel!!.actual_hour + "小时" + taskDetailModel!!.actual_minute + "分钟"
        findViewById<LinearLayout>(R.id.time_choose).visibility = View.GONE
        findViewById<TextView>(R.id.remark).text = taskDetailModel!!.remark

    }

}
