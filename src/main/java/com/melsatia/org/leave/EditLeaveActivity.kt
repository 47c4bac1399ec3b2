/*
 * An Android screen for editing an existing leave application. It fills the form from the
 * TaskDetail2Model passed in the Intent, lets the user change cause, department, start and end
 * times and remark, then submits the record as URL-encoded JSON in a GET request. onCreate starts
 * the cause and department lookups, builds the pickers, then prefills the form. The lookup
 * responses call pvOptionsCase!! and pvOptionsOrg!!, so initPick must have run before they arrive.
 * startTime, endTime, leave_cause_id and org_id are written by the picker callbacks and
 * initByDetail, and read by checkData and getObjJson.
 */
package com.melsatia.org.leave

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.leave.model.ChooseItemModel
import com.melsatia.org.leave.model.ChooseModel
import com.melsatia.org.leave.model.LeaveModel
import com.melsatia.org.task.model.TaskDetail2Model
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.string.StringUtils

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_leave_add_new.*

import org.json.JSONException
import org.json.JSONObject

class EditLeaveActivity : BaseActivity() {
    /**
     * Picker for the start time. pvTime2 below picks the end time.
     */
    var pvTime: TimePickerView? = null
    var pvTime2: TimePickerView? = null
    var pvOptionsCase: OptionsPickerView<ChooseItemModel>? = null
    var pvOptionsOrg: OptionsPickerView<ChooseItemModel>? = null
    /**
     * Kept at whole minutes through getDate, so the differences computed in getDatePoor carry no
     * leftover seconds.
     */
    var startTime: Date? = null
    /**
     * Zero means nothing chosen yet, and checkData treats it as missing.
     */
    var org_id:Int = 0
    var leave_cause_id:Int = 0
    var endTime: Date? = null
    var taskDetailModel: TaskDetail2Model? = null
    var leaveModel:LeaveModel?=null
    var chooseModel: ChooseModel? = null
    var isBack:Boolean=true
    var dayList: List<Int> = List(100) { it }
    var hourList: List<Int> = List(24) { it }
    var minList: List<Int> = List(61) { it }
    /**
     * Display format for both labels. Start and end are compared as these strings. This works
     * because every field is zero-padded and ordered from year down to minute, so equal-length
     * strings sort like the dates.
     */
    var sdf1 = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    var sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm")
    /**
     * Formatting and then parsing with this pattern drops seconds and milliseconds from a picked
     * Date.
     */
    var sdf3 = SimpleDateFormat("yyyy-MM-dd HH:mm:00")//开始时间与结束时间的秒数置为0
    /**
     * Parses the server's begin_date and end_date strings. A string not matching this pattern
     * makes parse throw ParseException.
     */
    var sdf4 = SimpleDateFormat("yyyy-MM-dd HH:mm")
    var result = "a"
    /**
     * Stays empty until the department lookup succeeds. While empty, the department picker is not
     * opened.
     */
    var orgList:List<ChooseItemModel> = ArrayList()
    override fun initStatusBar() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_add_new)
        initTitle()
        title_text.text = "请假修改"

        // Both extras are read with !! later (initByDetail, getObjJson), so starting this screen
        // without them throws.
        taskDetailModel = intent.getParcelableExtra("taskDetailModel")
        leaveModel = intent.getParcelableExtra("leaveModel")
        isBack =  intent.getBooleanExtra("isBack",true)
        getChooseDate()
        initPick()
        save.setOnClickListener { save() }
        // Editing the remark re-runs the submit gate, because checkData requires non-empty remark
        // text.
        leave_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
               checkData()
            }
        })
        scrollView.smoothScrollTo(0, 0)
       // Runs after initPick, so the prefilled values are in place before any picker callback can
       // fire.
       initByDetail()

    }
    fun initPick() {
        // The start callback writes the label and startTime. If an end time exists and is not
        // strictly later, the end is cleared and all six length fields are zeroed. Otherwise the
        // lengths are recomputed from the new range.
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->//选中事件回调
            val leave_start_date = findViewById<TextView>(R.id.leave_start_date)
            leave_start_date.text = getTime(date)
            startTime = getDate(date)
            if(endTime!=null){
                // Example: picking 09:00 when the end is 09:00 on the same day compares as equal
                // (0). That clears the end instead of allowing a zero-length leave.
                if(getTime(date).compareTo(getTime(endTime!!)) >= 0){
                    showToast("结束时间必须大于开始时间")
                    val leave_end_date = findViewById<TextView>(R.id.leave_end_date)
                    leave_end_date.text = ""
                    endTime = null
                    resetLen()
                    checkData()
                    return@OnTimeSelectListener
                }
            }
            if(endTime!=null){
                getDatePoor(endTime!!,startTime!!)
            }
            checkData()
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDecorView(null)
                .build()

        // startTime!! is evaluated before the null branch. onLinearClick only opens this picker
        // once the start label is non-empty.
        pvTime2 = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->//选中事件回调
            if (getTime(date).compareTo(getTime(startTime!!)) <= 0) {
                showToast("结束时间必须大于开始时间")
            } else if(startTime!=null){
                val leave_end_date = findViewById<TextView>(R.id.leave_end_date)
                leave_end_date.text = getTime(date)
                endTime = getDate(date)
                getDatePoor(endTime!!, startTime!!)
            }
            checkData()
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDecorView(null)
                .build()

        // options1 indexes leaveCauseList directly. An empty list returns before any index is
        // read.
        pvOptionsCase = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            chooseModel?.let {
                if (it.leaveCauseList.size == 0) {
                    return@OnOptionsSelectListener
                }
                val leave_cause = findViewById<TextView>(R.id.leave_cause)
                leave_cause.text = it.leaveCauseList[options1].name
                leave_cause_id = it.leaveCauseList[options1].id
                checkData()
            }

            //返回的分别是三个级别的选中位置
        }).build()

        // Same pattern as the cause picker, but the department's id goes into org_id.
        pvOptionsOrg = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            orgList.let {
                if (it.size == 0) {
                    return@OnOptionsSelectListener
                }
                val leave_org = findViewById<TextView>(R.id.leave_org)
                leave_org.text = orgList[options1].name
                org_id = orgList[options1].id
                checkData()
            }

            //返回的分别是三个级别的选中位置
        }).build()
    }

    /**
     * Fills the form from taskDetailModel and hides the leave-type row. The date labels show the
     * server strings as received, while the pickers later write sdf1 text.
     */
    fun initByDetail(){
        lin_leave_type.visibility = View.GONE
        lin_leave_type_line.visibility = View.GONE
        org_id = taskDetailModel!!.org_id
        leave_org.text = taskDetailModel!!.org_name
        leave_cause_id =taskDetailModel!!.leave_cause_id
        leave_cause.text = taskDetailModel!!.leave_cause_name
        startTime = getDate2(taskDetailModel!!.begin_date)
        leave_start_date.text = taskDetailModel!!.begin_date
        endTime = getDate2(taskDetailModel!!.end_date)
        leave_end_date.text = taskDetailModel!!.end_date
        // The stored applied and actual lengths are shown as saved rather than recomputed from the
        // two dates.
        val day = taskDetailModel!!.apply_day
        val hour = taskDetailModel!!.apply_hour
        val min = taskDetailModel!!.apply_minute
        val day2 = taskDetailModel!!.actual_day
        val hour2 = taskDetailModel!!.actual_hour
        val min2 = taskDetailModel!!.actual_minute

        apply_len_day.setText(day.toString())
        apply_len_hour.setText(hour.toString())
        apply_len_minute.setText(min.toString())
        actual_len_day.setText(day2.toString())
        actual_len_hour.setText(hour2.toString())
        actual_len_minute.setText(min2.toString())
        leave_content.setText(taskDetailModel!!.remark)
        checkData()
    }


    private fun getTime(date: Date): String {
        return sdf1.format(date)
    }

    private fun getTime2(date: Date): String {
        return sdf2.format(date)
    }

    /**
     * Round trip through sdf3 to zero the seconds of the picked date.
     */
    private fun getDate(date: Date): Date {
        return sdf3.parse(sdf3.format(date))
    }

    private fun getDate2(date: String): Date {
        return sdf4.parse(date)
    }

    /**
     * Splits the millisecond gap into whole days, then the remaining hours, then the remaining
     * minutes. Example: 95,400,000 ms gives day 1, leaving 9,000,000, which is hour 2, leaving
     * 1,800,000, which is minute 30. Applied and actual fields both get the same values.
     */
    fun getDatePoor(endDate: Date, nowDate: Date) {

        val nd = (1000 * 24 * 60 * 60).toLong()
        val nh = (1000 * 60 * 60).toLong()
        val diff = endDate.time - nowDate.time

        // 计算差多少天
        val day = (diff / nd).toInt()
        // 计算差多少小时
        val hour = (diff % nd / nh).toInt()
        // 计算差多少分钟
        val min = (diff % nd % nh / (60 * 1000)).toInt()
        apply_len_day.setText(day.toString())
        apply_len_hour.setText(hour.toString())
        apply_len_minute.setText(min.toString())
        actual_len_day.setText(day.toString())
        actual_len_hour.setText(hour.toString())
        actual_len_minute.setText(min.toString())
    }

    /**
     * Dispatches on the identity of the clicked row container. Each branch opens one picker only
     * when its data is ready.
     */
    fun onLinearClick(view: View) {
        if (view === lin_leave_cause) {
            chooseModel?.let {
                if (it.leaveCauseList.size == 0) {
                    return
                }
                pvOptionsCase!!.show()
            }
        } else if (view === lin_leave_org) {
            //部门选择
               if(orgList.size==0){
                   return
               }
                pvOptionsOrg!!.show()

        } else if (view === lin_leave_start_date) {
            // With no start label yet, the picker opens on the current time instead of a null
            // startTime.
            if (!StringUtils.checkNotEmpty(leave_start_date.text)) {
                startTime = Date()
            }
            val c = Calendar.getInstance()
            c.time = startTime
            pvTime!!.setDate(c)
            pvTime!!.show()
        } else if (view === lin_leave_end_date) {
            // The end cannot be chosen before the start, since the end callback dereferences
            // startTime.
            if (!StringUtils.checkNotEmpty(leave_start_date.text)) {
                showToast("请先选择开始时间")
                return
            }
            if (!StringUtils.checkNotEmpty(leave_end_date.text)) {
                endTime = null
            }
            val c = Calendar.getInstance()
            // A fresh Calendar holds the current time, so the end picker opens on now when no end
            // is set.
            if (endTime != null) c.time = endTime
            pvTime2!!.setDate(c)
            pvTime2!!.show()
        }
    }

    /**
     * Shows a busy label on the button and sends the whole record as one URL-encoded leaveObj
     * query parameter.
     */
    fun save() {
        save.text = "正在提交..."
        //参数添加
        val url = CommonUtil.getUrl() + "/api/leaveApply/updateLeaveApplyAjax" +
                "?leaveObj=" + URLEncoder.encode(getObjJson(), "UTF-8")
        HttpUtils()
                .setUrl(url)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // On success, broadcasts the "leaveRefresh" action for any registered
                        // receiver, then closes this screen.
                        showToast("修改成功")
                        sendBroadcast(Intent("leaveRefresh"))
                        finish()
                    }

                    override fun finalMessage(msg: Message) {
                        super.finalMessage(msg)
                        // Puts back the button label that was replaced at the start of save.
                        save.text = "提 交"
                    }

                    override fun hasError() {

                    }

                })
    }

    /**
     * Builds the update payload. The length fields are sent as the raw text of the inputs, and the
     * dates use sdf2, so they carry no seconds. startTime!! and endTime!! rely on checkData having
     * enabled the button only when both are set.
     */
    fun getObjJson(): String {
        val main = JSONObject()
        try {
            main.put("id", leaveModel!!.id)
            main.put("apply_day", apply_len_day.text.toString())
            main.put("actual_day", actual_len_day.text.toString())
            main.put("apply_hour", apply_len_hour.text.toString())
            main.put("actual_hour", actual_len_hour.text.toString())
            main.put("apply_minute", apply_len_minute.text.toString())
            main.put("actual_minute", actual_len_minute.text.toString())
            main.put("begin_date", getTime2(startTime!!))
            main.put("end_date", getTime2(endTime!!))
            main.put("leave_cause_id", leave_cause_id)
            main.put("org_id", org_id)
            main.put("remark", leave_content.text.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return main.toString()
    }


    /**
     * Gate for the submit button. Both times, both ids, the remark and the three applied-length
     * fields must be present. The actual-length fields are not checked.
     */
    fun checkData() {
        if (startTime != null && endTime != null &&
                leave_cause_id != 0 && org_id != 0 &&
                StringUtils.checkNotEmpty(leave_content.text) && StringUtils.checkNotEmpty(apply_len_day.text) &&
                StringUtils.checkNotEmpty(apply_len_hour.text) && StringUtils.checkNotEmpty(apply_len_minute.text)) {
            save.isEnabled = true
        } else {
            save.isEnabled = false
        }
    }

    /**
     * Zeroes the applied and actual lengths. Used when an invalid start clears the end time.
     */
    fun resetLen() {
        apply_len_day.setText(0.toString())
        apply_len_hour.setText(0.toString())
        apply_len_minute.setText(0.toString())
        actual_len_day.setText(0.toString())
        actual_len_hour.setText(0.toString())
        actual_len_minute.setText(0.toString())
    }

    /**
     * Clears every field and id back to the empty state and disables submit.
     */
    fun reset() {
        leave_type.text = ""
        org_id = 0
        leave_org.text = ""
        leave_cause_id = 0
        leave_cause.text = ""
        startTime = null
        leave_start_date.text = ""
        endTime = startTime
        leave_end_date.text = ""
        resetLen()

        leave_content.setText("")

        save.isEnabled = false
    }

    /**
     * Starts two independent requests: the leave causes for the user, and the user's department
     * list.
     */
    fun getChooseDate() {
        var url = CommonUtil.getUrl() + "/api/leaveApply/selectApplyTypeListAjax" +
               "?user_id=" + CommonUtil.userInfo.user_id;
        HttpUtils()
                .setUrl(url)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // Parses the result into chooseModel and loads its causes into the cause
                        // picker.
                        chooseModel = getObject(getResult()!!.obj.toString(), ChooseModel::class.java)
                        pvOptionsCase!!.setPicker(chooseModel!!.leaveCauseList)
                    }

                    override fun hasError() {
                        // After a failure chooseModel is still non-null, so the click and select
                        // handlers go on to check its cause list.
                        chooseModel = ChooseModel()
                    }

                })
        // all_branch is appended as the literal text false.
        var url2 = CommonUtil.getUrl() + "/api/pub/selectDeptListAjax" +
                "?user_id=" + CommonUtil.userInfo.user_id +
                "&all_branch=" + false;
        HttpUtils()
                .setUrl(url2)
                .get(object : HttpHandler() {
                    override fun dealMessage(msg: Message) {
                        // Replaces orgList wholesale and hands the same list to the department
                        // picker, so picker positions line up with orgList indexes.
                        orgList= getObjectList(getResult()!!.obj.toString(), ChooseItemModel::class.java)
                        pvOptionsOrg!!.setPicker(orgList)
                    }

                    override fun hasError() {

                    }
                })
    }
}
