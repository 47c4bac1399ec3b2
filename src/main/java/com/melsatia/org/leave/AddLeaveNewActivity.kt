/*
 * Collects a leave application on one screen and sends it to the server. On creation it requests
 * the process and leave-cause choices and the department list, builds the date and option pickers,
 * and attaches text watchers so that checkData re-evaluates the save button after each edit.
 * Picker callbacks store the chosen ids and times in the activity's fields. Once both times are
 * known, getDatePoor writes the day/hour/minute span into the apply and actual fields. save turns
 * that state into JSON with getObjJson, sends it in one GET request, and on success reset clears
 * the form.
 */
package com.melsatia.org.leave

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.leave.model.ChooseItemModel
import com.melsatia.org.leave.model.ChooseModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.string.StringUtils

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class AddLeaveNewActivity : BaseActivity() {

    /**
     * pvTime picks the start time and pvTime2 the end time. Both are built in initPick and used
     * with !!, so initPick must run before any row click or response handler reaches them.
     */
    var pvTime: TimePickerView? = null
    var pvTime2: TimePickerView? = null
    var pvOptionsType: OptionsPickerView<ChooseItemModel>? = null
    var pvOptionsCase: OptionsPickerView<ChooseItemModel>? = null
    var pvOptionsOrg: OptionsPickerView<ChooseItemModel>? = null

    /**
     * Stays null until the choices request finishes with data or an error, which is why every
     * picker guard checks it first.
     */
    var chooseModel: ChooseModel? = null
    /**
     * Department choices. This list stays empty until the department request succeeds, and while
     * it is empty onLinearClick opens no picker for it.
     */
    var orgList: List<ChooseItemModel> = ArrayList()
    var startTime: Date? = null  //开始时间
    var endTime: Date? = null  //结束时间

    var dayList: List<Int> = List(100) { it }

    var hourList: List<Int> = List(24) { it }

    var minList: List<Int> = List(61) { it }
    /**
     * Sent unchanged as the "result" JSON entry and set to "a" in init. Inside the HttpHandler
     * objects, the name result resolves to the handler's own member, not this field.
     */
    var result: String
    /**
     * These ids stay 0 until something is chosen, and checkData treats 0 as not chosen.
     */
    var leave_cause_id: Int = 0
    var process_id = 0
    var branch_id: Int = 0
    var org_id: Int = 0

    init {
        result = "a"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_add_new)
        initTitle()
        title_text.text = "请假"
        // The handlers in getChooseDate use the option pickers with !!, so their responses must be
        // handled after initPick below has built them.
        getChooseDate()
        initPick()
        findViewById<View>(R.id.save).setOnClickListener {
            save()
        }

        // Only the remark and the three apply-length fields are watched, so edits to the
        // actual-length fields never change the button state.
        findViewById<EditText>(R.id.leave_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                checkData()
            }
        })
        findViewById<EditText>(R.id.apply_len_day).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                checkData()
            }
        })
        findViewById<EditText>(R.id.apply_len_hour).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                checkData()
            }
        })
        findViewById<EditText>(R.id.apply_len_minute).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                checkData()
            }
        })
        // Scrolls the form back to its top after setup.
        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
    }

    override fun initStatusBar() {

    }

    fun initPick() {
        pvTime = TimePickerView.Builder(this, OnTimeSelectListener { date, v ->
            (findViewById<View>(R.id.leave_start_date) as TextView).text = getTime(date)
            // The stored value is truncated to the minute, so spans in getDatePoor come out in
            // whole minutes.
            startTime = getDate(date)
            //如果开始时间大于结束时间 需要重新设置
            if (endTime != null) {
                // The display format is zero-padded and fixed-width from year to minute, so
                // comparing the strings orders the times by minute. An equal start and end
                // therefore also counts as invalid.
                if (getTime(date).compareTo(getTime(endTime!!))>=0){
                    showToast("结束时间必须大于开始时间")
                    (findViewById<View>(R.id.leave_end_date) as TextView).text = ""
                    // The end time is dropped rather than kept, and resetLen writes 0 into the
                    // lengths. The user must then choose a new end time.
                    endTime = null
                    resetLen()
                    checkData()
                    return@OnTimeSelectListener
                }
            }
            if (endTime != null) {
                // This point is reached only when the end time is absent or later than the start,
                // so the span passed on is positive.
                getDatePoor(endTime!!, startTime!!)
            }
            checkData()
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "")//设置年月日时分
                .isCenterLabel(false)//是否只显示中间的label
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDecorView(null)
                .build()
        // Reads startTime with !!. onLinearClick opens this picker only while the start text is
        // non-empty, and that text is set together with startTime.
        pvTime2 = TimePickerView.Builder(this, OnTimeSelectListener { date, v ->
            if (getTime(date).compareTo(getTime(startTime!!))<=0){
                showToast("结束时间必须大于开始时间")
            } else if (startTime != null) {
                (findViewById<View>(R.id.leave_end_date) as TextView).text = getTime(date)
                endTime = getDate(date)
                getDatePoor(endTime!!, startTime!!)
            }
            checkData()
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "")//设置年月日时分
                .isCenterLabel(false)//是否只显示中间的label
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDecorView(null)
                .build()

        //通过OptionsPickerView.Builder生成一个条件选择器
        pvOptionsType = OptionsPickerView.Builder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (chooseModel != null && chooseModel!!.processList.size != 0) {
                (findViewById<View>(R.id.leave_type) as TextView).text = chooseModel!!.processList[options1].process_name
                // The branch and process ids come from the same process entry. save sends both as
                // query parameters, and branch_id is also sent inside the JSON.
                branch_id = chooseModel!!.processList[options1].branch_id
                process_id = chooseModel!!.processList[options1].id
                checkData()
            }
        }).build()
        //通过OptionsPickerView.Builder生成一个条件选择器
        pvOptionsCase = OptionsPickerView.Builder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (chooseModel != null && chooseModel!!.leaveCauseList.size != 0) {
                (findViewById<View>(R.id.leave_cause) as TextView).text = chooseModel!!.leaveCauseList[options1].name
                leave_cause_id = chooseModel!!.leaveCauseList[options1].id
                checkData()
            }
        }).build()
        //通过OptionsPickerView.Builder生成一个条件选择器
        pvOptionsOrg = OptionsPickerView.Builder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (orgList.size != 0) {
                (findViewById<View>(R.id.leave_org) as TextView).text = orgList[options1].name
                org_id = orgList[options1].id
                checkData()
            }
        }).build()
    }

    /**
     * Display format, also used for the start/end comparisons.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        return format.format(date)
    }

    /**
     * Format sent to the server as begin_date and end_date.
     */
    private fun getTime2(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    //去掉秒数
    private fun getDate(date: Date): Date {
        // The ":00" in the pattern is literal text. Formatting writes the seconds as 00 and drops
        // the milliseconds, and parsing back gives the truncated Date: 09:30:47.512 becomes
        // 09:30:00.000.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:00")
        return SimpleDateFormat("yyyy-MM-dd HH:mm:00").parse(format.format(date))
    }

    /**
     * Splits the span into whole days, then the hours and minutes of the remainder. For example,
     * 95,400,000 ms gives days = 1, a remainder of 9,000,000, hours = 2 and minutes = 30. The
     * apply and actual fields receive the same values, and setting the apply fields fires their
     * watchers and so checkData.
     */
    fun getDatePoor(endDate: Date, nowDate: Date) {
        val diff = endDate.time - nowDate.time
        //计算相差天数
        val days = (diff / (1000 * 60 * 60 * 24)).toInt()
        //计算相差小时数
        val hours = (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)).toInt()
        //计算相差分钟数
        val minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60)).toInt()
        (findViewById<View>(R.id.apply_len_day) as EditText).setText(days.toString())
        (findViewById<View>(R.id.apply_len_hour) as EditText).setText(hours.toString())
        (findViewById<View>(R.id.apply_len_minute) as EditText).setText(minutes.toString())

        (findViewById<View>(R.id.actual_len_day) as EditText).setText(days.toString())
        (findViewById<View>(R.id.actual_len_hour) as EditText).setText(hours.toString())
        (findViewById<View>(R.id.actual_len_minute) as EditText).setText(minutes.toString())
    }

    //点击选择项
    fun onLinearClick(view: View) {
        // when compares the clicked view with each row by equality, so only the five rows listed
        // here react.
        when (view) {
            findViewById<View>(R.id.lin_leave_type) ->
                if (chooseModel != null && chooseModel!!.processList.size != 0) {
                    pvOptionsType!!.show()
                }
            findViewById<View>(R.id.lin_leave_cause) ->
                if (chooseModel != null && chooseModel!!.leaveCauseList.size != 0) {
                    pvOptionsCase!!.show()
                }
            findViewById<View>(R.id.lin_leave_org) ->
                if (orgList.size == 0) {
                    return
                } else {
                    pvOptionsOrg!!.show()
                }
            findViewById<View>(R.id.lin_leave_start_date) -> {
                // If no start time is shown, the picker opens at the current time. Otherwise it
                // opens at the previously chosen start.
                if (!StringUtils.checkNotEmpty((findViewById<View>(R.id.leave_start_date) as TextView).text)) {
                    startTime = Date()
                }
                val startCalendar = Calendar.getInstance()
                startCalendar.time = startTime!!//开始时间
                pvTime!!.setDate(startCalendar)
                pvTime!!.show()
            }
            findViewById<View>(R.id.lin_leave_end_date) -> {
                // The start time must be chosen first because pvTime2's callback reads startTime
                // with !!.
                if (!StringUtils.checkNotEmpty((findViewById<View>(R.id.leave_start_date) as TextView).text)) {
                    showToast("请先选择开始时间")
                    return
                }
                // With no end time shown, any leftover endTime is dropped and the picker opens at
                // the current time.
                if (!StringUtils.checkNotEmpty((findViewById<View>(R.id.leave_end_date) as TextView).text)) {
                    endTime = null
                }
                val endCalendar = Calendar.getInstance()
                if (endTime != null) endCalendar.time = endTime!!//结束时间
                pvTime2!!.setDate(endCalendar)
                pvTime2!!.show()
            }

        }
    }

    //保存提交
    fun save() {
        (findViewById<View>(R.id.save) as Button).text = "正在提交..."

        // getObjJson dereferences startTime and endTime. checkData enables this button only while
        // both are non-null.
        var objJson = getObjJson()
        // The JSON is URL-encoded as UTF-8 into the leaveObj parameter, next to the user, branch
        // and process ids.
        var URL = CommonUtil.getUrl() + "/api/leaveApply/addLeaveApplyAjax" +
        "?user_id=" + CommonUtil.userInfo.user_id +
        "&branch_id=" + branch_id +
        "&process_id=" + process_id +
        "&leaveObj=" + URLEncoder.encode(objJson, "UTF-8")
        val httpUtils = HttpUtils().setUrl(URL)
        httpUtils.get(object : HttpHandler() {
            override fun hasError() {

            }

            // Restores the button label that save replaced at its start.
            override fun finalMessage(msg: Message) {
                super.finalMessage(msg)
                (findViewById<View>(R.id.save) as Button).text = "提 交"
            }

            // On success, reset clears every selection and disables the button until the form is
            // filled again.
            override fun dealMessage(msg: Message) {
                showToast("申请成功")
                reset()
            }
        })
    }

    /**
     * The length fields are sent as the raw text typed or written by getDatePoor. If put throws
     * JSONException, the entries added before it are still returned.
     */
    fun getObjJson(): String {
        val leaveObj = JSONObject()
        try {
            leaveObj.put("apply_day", (findViewById<View>(R.id.apply_len_day) as EditText).text.toString())
            leaveObj.put("actual_day", (findViewById<View>(R.id.actual_len_day) as EditText).text.toString())
            leaveObj.put("apply_hour", (findViewById<View>(R.id.apply_len_hour) as EditText).text.toString())
            leaveObj.put("actual_hour", (findViewById<View>(R.id.actual_len_hour) as EditText).text.toString())
            leaveObj.put("apply_minute", (findViewById<View>(R.id.apply_len_minute) as EditText).text.toString())
            leaveObj.put("actual_minute", (findViewById<View>(R.id.actual_len_minute) as EditText).text.toString())
            leaveObj.put("begin_date", getTime2(startTime!!))
            leaveObj.put("end_date", getTime2(endTime!!))
            leaveObj.put("branch_id", branch_id)
            leaveObj.put("leave_cause_id", leave_cause_id)
            leaveObj.put("org_id", org_id)
            leaveObj.put("remark", (findViewById<View>(R.id.leave_content) as EditText).text.toString().trim())
            leaveObj.put("result", result)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return leaveObj.toString()
    }

    fun checkData() {
        // The button is enabled only when all six selections are present and the remark and three
        // apply-length fields are non-empty. After resetLen the lengths read "0", so the null
        // start/end check is what keeps the button disabled.
        if (startTime != null &&  process_id != 0 && branch_id != 0 && endTime != null && leave_cause_id != 0 && org_id != 0) {
            if (StringUtils.checkNotEmpty((findViewById<View>(R.id.leave_content) as EditText).text) && StringUtils.checkNotEmpty((findViewById<View>(R.id.apply_len_day) as EditText).text)
                    && StringUtils.checkNotEmpty((findViewById<View>(R.id.apply_len_hour) as EditText).text) && StringUtils.checkNotEmpty((findViewById<View>(R.id.apply_len_minute) as EditText).text)
            ) {
                (findViewById<View>(R.id.save) as Button).isEnabled = true
            } else {
                (findViewById<View>(R.id.save) as Button).isEnabled = false

            }
        } else {
            (findViewById<View>(R.id.save) as Button).isEnabled = false
        }
    }

    /**
     * Writing "0" into the apply fields fires their watchers, so checkData runs three times here.
     */
    fun resetLen() {
        (findViewById<View>(R.id.apply_len_day) as EditText).setText(0.toString())
        (findViewById<View>(R.id.apply_len_hour) as EditText).setText(0.toString())
        (findViewById<View>(R.id.apply_len_minute) as EditText).setText(0.toString())
        (findViewById<View>(R.id.actual_len_day) as EditText).setText(0.toString())
        (findViewById<View>(R.id.actual_len_hour) as EditText).setText(0.toString())
        (findViewById<View>(R.id.actual_len_minute) as EditText).setText(0.toString())
    }

    /**
     * Clears every selection, including those getChooseDate filled from single-item lists. That
     * auto-fill is not repeated, so each value must be picked again from the pickers, which keep
     * their loaded lists.
     */
    fun reset() {
        branch_id = 0
        process_id = 0
        (findViewById<View>(R.id.leave_type) as TextView).text = ""
        org_id = 0
        (findViewById<View>(R.id.leave_org) as TextView).text = ""
        leave_cause_id = 0
        (findViewById<View>(R.id.leave_cause) as TextView).text = ""
        startTime = null
        (findViewById<View>(R.id.leave_start_date) as TextView).text = ""
        endTime = null
        (findViewById<View>(R.id.leave_end_date) as TextView).text = ""
        resetLen()
        (findViewById<View>(R.id.leave_content) as EditText).setText("")
        (findViewById<View>(R.id.save) as Button).isEnabled = false
    }

    //获取选择框中的数据
    fun getChooseDate() {
        // Fetches the process list and the leave-cause list in one response.
        var URL = CommonUtil.getUrl() + "/api/leaveApply/selectApplyTypeListAjax" + "?user_id=" + CommonUtil.userInfo.user_id
        val httpUtils = HttpUtils()
                .setUrl(URL)
        httpUtils.get(object : HttpHandler() {
            override fun hasError() {
                // On error an empty-constructed ChooseModel is stored, so chooseModel is no longer
                // null and the row guards check its lists instead.
                chooseModel = ChooseModel()
            }

            override fun dealMessage(msg: Message) {
                // result here is the handler's member holding the response, not the activity's
                // String field.
                chooseModel = getObject(result!!.obj.toString(), ChooseModel::class.java)
                //加载流程
                pvOptionsType!!.setPicker(chooseModel!!.processList)
                // With exactly one process, it is selected directly, so the user never has to open
                // the picker.
                if (chooseModel!!.processList.size == 1) {
                    (findViewById<View>(R.id.leave_type) as TextView).text = chooseModel!!.processList[0].process_name
                    branch_id = chooseModel!!.processList[0].branch_id
                    process_id = chooseModel!!.processList[0].id
                }
                //缺勤状况
                pvOptionsCase!!.setPicker(chooseModel!!.leaveCauseList)
                // Likewise, a single leave cause is selected without the picker.
                if (chooseModel!!.leaveCauseList.size == 1) {
                    (findViewById<View>(R.id.leave_cause) as TextView).text = chooseModel!!.leaveCauseList[0].name
                    leave_cause_id = chooseModel!!.leaveCauseList[0].id
                }
            }
        })
        // Requests the department list with all_branch=false.
        var URL2 = CommonUtil.getUrl() + "/api/pub/selectDeptListAjax" + "?user_id=" + CommonUtil.userInfo.user_id + "&all_branch=" + false
        val httpUtils2 = HttpUtils()
                .setUrl(URL2)
        httpUtils2.get(object : HttpHandler() {
            override fun hasError() {

            }

            override fun dealMessage(msg: Message) {
                // A single department is selected directly. The picker is loaded afterwards either
                // way.
                orgList = getObjectList(result!!.obj.toString(), ChooseItemModel::class.java)
                if (orgList.size == 1) {
                    (findViewById<View>(R.id.leave_org) as TextView).text = orgList[0].name
                    org_id = orgList[0].id
                }

                pvOptionsOrg!!.setPicker(orgList)
            }
        })
    }

}
