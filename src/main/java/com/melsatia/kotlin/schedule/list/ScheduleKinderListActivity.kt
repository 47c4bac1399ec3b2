/*
 * Shows a calendar of garden schedule entries and the list for one chosen day. onCreate builds the
 * views and asks once whether the add button may appear, and each onResume reloads the day markers
 * and the list. The activity passes itself to each presenter and implements the matching
 * callbacks, which mark calendar days or put a new adapter on the list. _request_date is shared
 * between the selection listener and the resume refresh, so a day picked earlier is queried again
 * after returning from another screen.
 */
package com.melsatia.kotlin.schedule.list

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.schedule.add.ScheduleAddActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_schedule_hint_count_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_if_kinder_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_list
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleListModel
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleHintInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleListInterface
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import kotlinx.android.synthetic.main.activity_schedule_kinder_list_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * describe ：园务安排列表页面
 **/
class ScheduleKinderListActivity : BaseActivity()
        ,ViewScheduleHintInfoInterface
        ,ViewScheduleIfKinderInfoInterface
        ,CalendarView.OnCalendarSelectListener
        ,CalendarView.OnYearChangeListener
        ,View.OnClickListener
        ,ViewScheduleListInterface
{

    // Returns an empty array, so no runtime permissions are listed for this screen, and the paired
    // _get_user_permission below does nothing.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    private val _activity_title : String = "园务安排"
    // Year handed to showYearSelectLayout when the year picker opens. It is reset from curYear in
    // _init_calendar_title and from each selected day in onCalendarSelect, which falls back to
    // 2019 when the selected calendar is null.
    private var _year : Int = 2019

    /**
     * 选择当前日期查询日程列表
     */
    private var _request_date : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Runs once per creation, unlike the hint and list requests in onResume. The add button
        // keeps the state the layout gives it until the callback reports obj as true.
        _presenter_schedule_if_kinder_info(this)._get_schedule_has_kinder_info()
    }

    override fun onResume() {
        super.onResume()
        _get_schedule_hint_info()
        _refresh_schedule_list()
    }

    /**
     * 初始化视图
     */
    private fun _init_view(){
        // Must run before any view access below, because it is given the layout that holds every
        // synthetic view this activity touches.
        _init_action(R.layout.activity_schedule_kinder_list_layout_kt)
        _action_title.text = _activity_title
        /* 日程安排日历监听 */
        _calendar_view.setOnCalendarSelectListener(this)
        _calendar_view.setOnYearChangeListener(this)
        _calendar_month_day.setOnClickListener(this)
        _calendar_current.setOnClickListener(this)
        /* 查看日程安排添加按钮 */
        _schedule_list_add.setOnClickListener(this)
        /* 日程安排列表 */
        _calendar_content.layoutManager = LinearLayoutManager(this)
        // Called last, after the calendar listeners are set, so the title is filled from the
        // calendar's current and selected values.
        _init_calendar_title()
    }

    /**
     * 初始化日历部分数据
     */
    private fun _init_calendar_title(){
        _calendar_lunar.visibility = View.VISIBLE
        _calendar_year.visibility = View.VISIBLE
        _calendar_year.text = _calendar_view.curYear.toString()
        _year = _calendar_view.curYear
        _calendar_month_day.text = _calendar_view.curMonth.toString() + "月" + _calendar_view.curDay.toString() + "日"
        val _calendar_bean = _calendar_view.selectedCalendar
        _calendar_lunar.text = _calendar_bean.lunar
        tv_current_day.text = "今"
    }

    /**
     * 校验当前用户所属园所是否有权限
     */
    override fun _get_schedule_kinder_info(_result: Boolean, _interface_name: String, _model: ScheduleIfKinderModel.MsgModel?, _error: String?) {
        // A failed call, a null model or obj false all leave the add button untouched.
        if(_result && _model !== null){
            if(_model.obj){
                /* 查看日程安排添加按钮 */
                VisableUtil._visable_alpha(_schedule_list_add)
            }
        }
    }

    /**
     * 获取园务安排的提示数据
     */
    private fun _get_schedule_hint_info(){
        // Month and day are not zero-padded here, unlike the list request, so month 3 day 7 is
        // sent as -3-7. The filter arguments match the ones sent with the list requests.
        _presenter_schedule_hint_count_info(this)._get_schedule_hint_info("${_calendar_view.curYear}-${_calendar_view.curMonth}-${_calendar_view.curDay}","garden","'Cf','Pu'","S")
    }

    /**
     * 获取园务安排列表数据
     */
    private fun _refresh_schedule_list(){
        // Pads to two digits: month 3 becomes 03, and 12 stays 12.
        val _month = if(_calendar_view.curMonth < 10) "0${_calendar_view.curMonth}" else "${_calendar_view.curMonth}"
        val _day = if(_calendar_view.curDay < 10) "0${_calendar_view.curDay}" else "${_calendar_view.curDay}"
        /* 首次打开查询当天，之后的日程列表查询使用选择的日期进行 */
        if(_request_date.equals("")){
            _request_date = "${_calendar_view.curYear}-${_month}-${_day}"
        }
        _presenter_schedule_list(this)._get_schedule_list(_request_date,"garden","'Cf','Pu'","S")
    }

    /**
     * 刷新日程安排列表
     */
    override fun _get_schedule_list(_result: Boolean, _interface_name: String, _model: ArrayList<ScheduleListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        /* 渲染列表 */
        _calendar_content.visibility = View.VISIBLE
        // Builds a new adapter for every result, replacing the previous list. _result and _error
        // are not checked, so whatever _model holds is shown.
        _calendar_content.adapter = ScheduleKinderListAdpater(this,_model,R.layout.fragment_schedule_list_layout)
    }

    /**
     * 获取园务安排的提示数据
     */
    override fun _get_schedule_hint_info(_result: Boolean, _interface_name: String, _model: ArrayList<Int>?, _error: String?) {
        if(_result && _model !== null){
            // 非必须
            _calendar_view.clearSchemeDate()
            // Each returned Int is used as a day number within the calendar's curYear and
            // curMonth.
            val _year = _calendar_view.curYear
            val _month = _calendar_view.curMonth
            val _day_data : HashMap<String,Calendar> = HashMap()
            val _color_list = arrayOf("#40db25","#e69138","#df1356","#edc56d","#aacc44","#bc13f0","#13acf0")
            /* 颜色依次获取，循环到最后一个后重新从头循环 */
            var _color_index = 0
            _model.forEach {
                // Keyed by the marker Calendar's string form; a repeated key replaces the earlier
                // entry in the map.
                _day_data[_get_scheme_calendar(_year,_month,it,_color_list[_color_index],"园").toString()] = _get_scheme_calendar(_year,_month,it,_color_list[_color_index],"园")
                // Seven colours, indices 0 to 6. The index wraps after 6, so the eighth marked day
                // gets index 0 again and the ninth gets index 1.
                if(_color_index == 6){
                    _color_index = 0
                }else{
                    _color_index++
                }
            }

            // Hands all markers to the calendar in one call, after the loop has finished.
            _calendar_view.setSchemeDate(_day_data)
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    // Every selection, whether clicked or not, updates the title and stores the padded date in
    // _request_date. It then queries that day's list.
    override fun onCalendarSelect(_calendar: Calendar?, isClick: Boolean) {
        _calendar_lunar.visibility = View.VISIBLE
        _calendar_year.visibility = View.VISIBLE
        _calendar_month_day.text = StringBuilder().append(_calendar?.month).append("月").append(_calendar?.day).append("日")
        _calendar_year.text = _calendar?.year.toString()
        _calendar_lunar.text = _calendar?.lunar.toString()
        _year = _calendar?.year ?: 2019
        // Uses the same two-digit padding as _refresh_schedule_list, so day 5 becomes 05.
        val _month = if((_calendar?.month ?: 0) < 10 ) "0${_calendar?.month.toString()}" else "${_calendar?.month.toString()}"
        val _day = if((_calendar?.day ?: 0) < 10 ) "0${_calendar?.day.toString()}" else "${_calendar?.day.toString()}"
        _request_date = "${_calendar?.year}-${_month}-${_day}"
        _presenter_schedule_list(this)._get_schedule_list("${_calendar?.year}-${_month}-${_day}","garden","'Cf','Pu'","S")
    }

    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._schedule_list_add ->{
                /* 添加园务安排 */
                AnkoInternals.internalStartActivity(this, ScheduleAddActivity::class.java,
                    arrayOf()
                )
            }
            R.id._calendar_month_day ->{
                // The first tap on the month-day title only expands a collapsed calendar. A tap
                // while it is expanded opens the year picker at _year and replaces the title with
                // that year.
                if (!_calendar_layout.isExpand) {
                    _calendar_layout.expand()
                    return
                }
                _calendar_view.showYearSelectLayout(_year)
                _calendar_lunar.visibility = View.GONE
                _calendar_year.visibility = View.GONE
                _calendar_month_day.text = _year.toString()
            }
            R.id._calendar_current ->{
                // Closes the year picker before jumping to today, then rebuilds the title from the
                // calendar's current values.
                _calendar_view.closeYearSelectLayout()
                _calendar_view.scrollToCurrent()
                _init_calendar_title()
            }
        }

    }

    // Shows the scrolled-to year in the title and hides the lunar and year labels, matching the
    // year-picker state that onClick sets.
    override fun onYearChange(_param_year: Int) {
        _calendar_month_day.text = _param_year.toString()
        _calendar_lunar.visibility = View.GONE
        _calendar_year.visibility = View.GONE
    }

    // Builds a marker Calendar for one day with the given colour and text, and adds an empty
    // Scheme to it. Color.parseColor throws on a malformed string, so only the hex values listed
    // in the hint callback are passed here.
    private fun _get_scheme_calendar(_param_year : Int, _param_month : Int, _param_day : Int, _param_color : String, _param_text : String): Calendar {
        // 颜色可自定义
        val calendar = Calendar()
        calendar.setYear(_param_year)
        calendar.setMonth(_param_month)
        calendar.setDay(_param_day)
        calendar.setSchemeColor(Color.parseColor(_param_color))//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(_param_text)
        calendar.addScheme(Calendar.Scheme())
        return calendar
    }

}
