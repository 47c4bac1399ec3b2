/*
 * Lets the user file a request to fill in a missed clock record. It reads the original clock time
 * and record id from the launching intent, seeds a date-time picker with that time, and loads the
 * available request processes from the server. Choosing a process, or getting back exactly one,
 * sets branch_id and process_id. checkData needs both ids and a non-empty explanation. save then
 * builds the JSON from getObjJosn, URL-encodes it into a GET query, and keeps the button disabled
 * until finalMessage runs.
 */
package com.melsatia.org.attendance

import android.graphics.Color
import android.os.Bundle
import android.os.Message

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.leave.model.ChooseItemModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.http.ResultModel
import com.melsatia.org.util.string.StringUtils

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_attendance_update.*

import org.json.JSONException
import org.json.JSONObject

class AttendanceUpdateActivity : BaseActivity() {

    /**
     * Starts as the parsed commuter_time and is replaced by each time-picker confirmation; it is
     * sent as io_date.
     */
    var chooseDate = Date()
    var pvTime: TimePickerView? = null
    var pvOptionsType: OptionsPickerView<ChooseItemModel>? = null
    internal var processList: List<ChooseItemModel> = ArrayList()

    /**
     * Must be in "yyyy-MM-dd HH:mm:ss" form, because getDate parses it both in onCreate and again
     * in getObjJosn.
     */
    var commuter_time = ""

    var sa_id = 0

    /**
     * Both ids stay 0 until a process is chosen, and checkData treats 0 as not chosen.
     */
    var branch_id = 0
    var process_id= 0

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_update)
        initTitle()
        title_text.text = "补卡申请"

        commuter_time = intent.getStringExtra("commuter_time") ?: ""

        sa_id = intent.getIntExtra("sa_id", 0)

        // The picker text and chooseDate both start from the original clock time, so submitting
        // without touching the picker sends that time.
        chooseDate = getDate(commuter_time)
        time.text = getTime(chooseDate);
        // Year through second are all shown, and confirming updates both the label and chooseDate.
        pvTime = TimePickerView.Builder(this,
                TimePickerView.OnTimeSelectListener { date, v ->
                    time.text = getTime(date);
                    chooseDate = date
                }).setType(booleanArrayOf(true, true, true, true, true, true)).setLabel("年", "月", "日", "时", "分", "秒").//默认设置false内部显示不居中，true居中显示
                isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDecorView(null)
                .build()

        // options1 indexes processList, and the empty check covers a confirmation made before any
        // list was set.
        pvOptionsType = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            if (processList.size == 0) {
                return@OnOptionsSelectListener
            }
            type_text.text = processList.get(options1).process_name

            branch_id = processList.get(options1).branch_id
            process_id = processList.get(options1).id
        }).build()

        // The picker opens only after a non-empty process list has arrived.
        choose_type.setOnClickListener {
            if (processList.size == 0) {
                return@setOnClickListener
            }
            pvOptionsType!!.show()//弹出自定义条件选择器
        }

        getChooseDate_2()

        save.setOnClickListener {
            if (checkData()) {
                save()
            } else {
                _hzkj_toast_error(this, "请将页面信息填写完整")
            }
        }

    }


    /**
     * Gives the space-separated display form, while getTime2 joins date and time with a hyphen for
     * the submitted payload.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    private fun getTime2(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
        return format.format(date)
    }


    /**
     * The inverse of getTime; SimpleDateFormat.parse throws ParseException when the text does not
     * match the pattern.
     */
    private fun getDate(date: String): Date {//可根据需要自行截取数据显示
        val resultFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val resultDate = resultFormat.parse(date)
        return resultDate
    }


    /**
     * Fetches the processes for the current user and CommonUtil.branchId. Errors are ignored, so
     * the list stays empty and the picker never opens.
     */
    fun getChooseDate_2() {
        HttpUtils()
                .setUrl(CommonUtil.getUrl() + "/api/fillClock/selectApplyTypeListAjax"
                        + "?user_id=" + CommonUtil.userInfo.user_id
                        + "&branch_id=" + CommonUtil.branchId)
                .get(object : HttpHandler() {
                    public override fun dealMessage(msg: Message) {
                        var result: ResultModel<Any> = getResult()!!
                        processList = getObjectList(result.obj.toString(), ChooseItemModel::class.java)
                        pvOptionsType!!.setPicker(processList)

                        // A single process is selected automatically, so the user does not have to
                        // open the picker.
                        if (processList.size == 1) {
                            type_text.text = processList.get(0).process_name
                            branch_id = processList.get(0).branch_id
                            process_id = processList.get(0).id
                        }
                    }

                    public override fun hasError() {

                    }

                })
    }

    /**
     * The explanation text must be non-empty, and both ids must have come from a process choice.
     */
    fun checkData(): Boolean {
        return (StringUtils.checkNotEmpty(attend_content.text)
                && chooseDate != null
                && process_id != 0
                && branch_id != 0)
    }


    fun save() {

        // Disabling the button blocks a second submission while this request is in flight.
        save.text = "正在提交..."
        save.isEnabled = false

        var json = getObjJosn()

        // All values go as query parameters. The JSON is URL-encoded as UTF-8 so its braces,
        // quotes and spaces stay intact in the URL.
        var url = CommonUtil.getUrl() + "/api/fillClock/addFillClockApplyAjax" +
                "?user_id=" + CommonUtil.userInfo.user_id +
                "&branch_id=" + branch_id +
                "&process_id=" + process_id +
                "&fillClockObj=" + URLEncoder.encode(json, "UTF-8")

        HttpUtils()
                .setUrl(url)
                .get(object : HttpHandler() {
                    public override fun dealMessage(msg: Message) {

                        _hzkj_toast(this@AttendanceUpdateActivity, "补卡申请成功")
                        // A success toast is shown and then the screen closes.
                        finish()

                    }

                    // Every error from this request is shown as a failed submission.
                    public override fun hasError() {
                        _hzkj_toast_error(this@AttendanceUpdateActivity, "补卡申请失败，请重试")
                    }

                    // Restores the button label and re-enables it, so the user can retry after a
                    // failure.
                    public override fun finalMessage(msg: Message) {
                        super.finalMessage(msg)
                        save.text = "提交"
                        save.isEnabled = true
                    }

                })

    }

    /**
     * io_date is the picked time and commuter_time is the original one, both reformatted through
     * getTime2. A JSONException is only printed, so the string of whatever fields were already put
     * is still returned.
     */
    fun getObjJosn(): String {

        var object1 = JSONObject()
        try {

            object1.put("io_date", getTime2(chooseDate))
            object1.put("branch_id", branch_id)
            object1.put("apply_explain", attend_content.text.toString())
            object1.put("result", "a")
            object1.put("sa_id", sa_id)
            object1.put("commuter_time", getTime2(getDate(commuter_time)))


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return object1.toString()

    }

}
