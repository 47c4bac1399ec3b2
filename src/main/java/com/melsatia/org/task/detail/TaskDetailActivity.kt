package com.melsatia.org.task.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.task.TaskApplyActivity
import com.melsatia.org.task.TaskRecordAdapter
import com.melsatia.org.task.model.TaskDetail2Model
import com.melsatia.org.task.model.TaskModel
import com.melsatia.org.task.model.TaskRecordModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.photo.CcStringUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.string.StringUtils
import com.melsatia.org.util.widget.CcRelativeLayout
import com.zhy.autolayout.utils.AutoUtils

import org.jetbrains.anko.internals.AnkoInternals

//待办任务单篇
class TaskDetailActivity : BaseListActivity<TaskRecordModel>(), View.OnClickListener {

    var leave_id = 0
    var inst_id = 0
    var status = "f"//任务状态
    var taskModel = TaskModel()
    var taskDetailModel: TaskDetail2Model? = null

    var actual_len = 0
    var day = 0
    var hour = 0
    var min = 0
    var isBack = false
    var isXiaJia = false

    override fun initDefaultDatas(intent: Intent?) {
        super.initDefaultDatas(intent)
        taskModel = intent!!.getParcelableExtra<TaskModel>("taskModel")!!
        leave_id = taskModel.context_id
        inst_id = taskModel.inst_id
        status = taskModel.status
        isBack = StringUtils.checkNotEmpty(taskModel.back_tache)
    }

    override fun getPageSize(): Int {
        return 1000
    }

    override fun setRootView() {
        setContentView(R.layout.activity_task_detail)
    }

    override fun getListType(): BaseListActivity.ListType {
        return BaseListActivity.ListType.ListView
    }

    override fun getShowTitle(): Boolean {
        return true
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    var dayList = (0..99).map { it }
    var hourList = (0..23).map { it }
    var minList = (0..60).map { it }

    override fun getUrl(): String {
        return CommonUtil.getUrl() + "/api/process/processTaskList?user_id=" + CommonUtil.userInfo.user_id + "&inst_id=" + inst_id + "&page_no=" + page + "&page_size=" + pageSize
    }

    override fun getObjClz(): Class<*> {
        return TaskRecordModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        title_text.text = "我的待办"
        val headView = layoutInflater.inflate(R.layout.activity_task_detail_title, null, false)
        AutoUtils.auto(headView)
        (findViewById<View>(R.id.listView) as ListView).addHeaderView(headView)

        pvOptions = OptionsPickerView.Builder(this,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                    day = dayList[options1]
                    hour = hourList[options2]
                    min = minList[options3]
                    findViewById<TextView>(R.id.actual_len_day).text = "$day"
                    findViewById<TextView>(R.id.actual_len_hour).text = "$hour"
                    findViewById<TextView>(R.id.actual_len_minute).text = "$min"
                    //返回的分别是三个级别的选中位置
                }
        ).setLabels("天", "小时", "分钟").build<Int>()

        pvOptions!!.setNPicker(dayList, hourList, minList)
    }

    var pvOptions: OptionsPickerView<Int>? = null


    override fun getListAdapter(): SuperAdapter<*> {
        adapter = TaskRecordAdapter(baseContext, mData)
        return adapter
    }

    override fun getData() {
        super.getData()
        getTaskDetail()
    }

    override fun registerReceivers() {
        super.registerReceivers()
        addReceivers("_get_br_handle_list", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finish()
            }
        })
    }

    fun getTaskDetail() {
        val isSSLUrl = CommonUtil.getUrl() + "/api/leaveApply/selectLeaveInfoAjax?leave_id=" + leave_id
        HttpUtils().setUrl(isSSLUrl).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                val m = result
                taskDetailModel = getObject(m!!.obj.toString(), TaskDetail2Model::class.java)
                if (taskDetailModel != null) {
                    initByStatus()
                    initByDetail()
                }
            }

            override fun hasError() {
                finish()
            }
        })
    }

    fun initByStatus() {
        if ("a" == status && "no" == taskDetailModel?.leave_status) {
            findViewById<View>(R.id.action_bottom_line).visibility = View.VISIBLE
            val temp_code: String = StringUtils.getString(taskModel.tache_temp_code, "")

            if (temp_code.contains("xj")) {
                isXiaJia = true
                findViewById<LinearLayout>(R.id.action_bottom).visibility = View.GONE
                findViewById<CcRelativeLayout>(R.id.agree2).visibility = View.VISIBLE
            } else {
                isXiaJia = false
                findViewById<LinearLayout>(R.id.action_bottom).visibility = View.VISIBLE
                findViewById<CcRelativeLayout>(R.id.agree2).visibility = View.GONE
                if (CcStringUtil.checkNotEmpty(taskModel.back_tache)) {
                    isBack = true

                } else {
                    isBack = false
                }
            }

        } else {
            findViewById<View>(R.id.action_bottom_line).visibility = View.GONE
            findViewById<LinearLayout>(R.id.action_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.time_choose).setOnClickListener(null)

        }

        //点击事件
        findViewById<CcRelativeLayout>(R.id.agree).setOnClickListener(this)
        findViewById<CcRelativeLayout>(R.id.agree2).setOnClickListener(this)
        findViewById<CcRelativeLayout>(R.id.refu).setOnClickListener(this)
        findViewById<CcRelativeLayout>(R.id.back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        actual_len = day * 24 * 60 + hour * 60 + min
        if (v == findViewById<CcRelativeLayout>(R.id.agree)) {
            AnkoInternals.internalStartActivity(this, TaskApplyActivity::class.java, arrayOf<Pair<String, Any?>>(
                    "applyType" to "a",
                    "actual_len" to actual_len,
                    "isXiaJia" to isXiaJia,
                    "actual_day" to findViewById<TextView>(R.id.actual_len_day).text.toString(),
                    "actual_hour" to findViewById<TextView>(R.id.actual_len_hour).text.toString(),
                    "actual_minute" to findViewById<TextView>(R.id.actual_len_minute).text.toString(),
                    "taskModel" to taskModel))

        } else if (v == findViewById<CcRelativeLayout>(R.id.agree2)) {
            AnkoInternals.internalStartActivity(this, TaskApplyActivity::class.java, arrayOf<Pair<String, Any?>>(
                    "applyType" to "a",
                    "actual_len" to actual_len,
                    "isXiaJia" to isXiaJia,
                    "actual_day" to findViewById<TextView>(R.id.actual_len_day).text.toString(),
                    "actual_hour" to findViewById<TextView>(R.id.actual_len_hour).text.toString(),
                    "actual_minute" to findViewById<TextView>(R.id.actual_len_minute).text.toString(),
                    "taskModel" to taskModel))

        } else if (v == findViewById<CcRelativeLayout>(R.id.refu)) {
            AnkoInternals.internalStartActivity(this, TaskApplyActivity::class.java, arrayOf<Pair<String, Any?>>(
                    "applyType" to "t",
                    "actual_day" to findViewById<TextView>(R.id.actual_len_day).text.toString(),
                    "actual_hour" to findViewById<TextView>(R.id.actual_len_hour).text.toString(),
                    "actual_minute" to findViewById<TextView>(R.id.actual_len_minute).text.toString(),
                    "actual_len" to actual_len,
                    "isXiaJia" to isXiaJia,
                    "taskModel" to taskModel))
        } else if (v == findViewById<CcRelativeLayout>(R.id.back)) {
            if (isBack) {
                AnkoInternals.internalStartActivity(this, TaskApplyActivity::class.java, arrayOf<Pair<String, Any?>>(
                        "applyType" to "b",
                        "actual_day" to findViewById<TextView>(R.id.actual_len_day).text.toString(),
                        "actual_hour" to findViewById<TextView>(R.id.actual_len_hour).text.toString(),
                        "actual_minute" to findViewById<TextView>(R.id.actual_len_minute).text.toString(),
                        "actual_len" to actual_len,
                        "isXiaJia" to isXiaJia,
                        "taskModel" to taskModel))
            } else {
                showToast("此处理任务没有回退功能")
            }
        }
    }

    fun initByDetail() {
        (findViewById<View>(R.id.applier_name) as TextView).text = taskDetailModel!!.applier_name
        (findViewById<View>(R.id.apply_date) as TextView).text = taskDetailModel!!.apply_date
        (findViewById<View>(R.id.org_name) as TextView).text = taskDetailModel!!.org_name

        (findViewById<View>(R.id.leave_cause_name) as TextView).text = taskDetailModel!!.leave_cause_name
        (findViewById<View>(R.id.begin_date) as TextView).text = taskDetailModel!!.begin_date
        (findViewById<View>(R.id.end_date) as TextView).text = taskDetailModel!!.end_date
        findViewById<TextView>(R.id.apply_len).text = "${taskDetailModel!!.apply_day}天${taskDetailModel!!.apply_hour}小时${taskDetailModel!!.apply_minute}分钟"
        findViewById<TextView>(R.id.actual_len_day).text = taskDetailModel!!.actual_day.toString()
        findViewById<TextView>(R.id.actual_len_hour).text = taskDetailModel!!.actual_hour.toString()
        findViewById<TextView>(R.id.actual_len_minute).text = taskDetailModel!!.actual_minute.toString()


        findViewById<TextView>(R.id.remark).text = taskDetailModel!!.remark
        //时间处理
        day = 0
        hour = 0
        min = 0
        findViewById<LinearLayout>(R.id.time_choose).setOnClickListener { v ->
            pvOptions!!.setSelectOptions(day, hour, min)
            pvOptions!!.show()
        }
    }
}
