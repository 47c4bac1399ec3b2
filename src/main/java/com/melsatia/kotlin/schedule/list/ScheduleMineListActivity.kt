/*
 * Runs the personal schedule screen: a month calendar header on top and the embedded list fragment
 * below. Each resume asks the hint presenter for the days of the current month that have entries,
 * marks them as coloured schemes on the calendar through _get_schedule_hint_info, and reloads the
 * list for the selected day. Selecting a day rewrites the header labels and reloads the list with
 * the same fixed filter strings, and tapping the month-day label first expands the calendar, then
 * switches to year selection.
 */
package com.melsatia.kotlin.schedule.list

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.schedule.add.ScheduleAddActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_schedule_hint_count_info
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info.PresenterScheduleHintInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleHintInfoInterface

import kotlinx.android.synthetic.main.activity_schedule_kinder_list_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals

class ScheduleMineListActivity : BaseActivity(), ViewScheduleHintInfoInterface, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener{
    private var _schedule_fragment : ScheduleKinderListFragment? = null
    private val _activity_title : String = "个人日程"
    private var _year : Int = 2019

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    /**
     * Runs on first show and on every return, for example back from ScheduleAddActivity, so new
     * entries appear in both the marks and the list; it relies on onCreate having bound the
     * fragment.
     */
    override fun onResume() {
        super.onResume()
        _get_schedule_hint_info()
        _refresh_schedule_list()
    }

    private fun _init_view (){
        _init_action(R.layout.activity_schedule_kinder_list_layout_kt)
        // The cast is non-null, so the layout must hold this fragment under that id or startup
        // fails.
        _schedule_fragment = supportFragmentManager.findFragmentById(R.id._schedule_mine_list_fragment) as ScheduleKinderListFragment
        _action_title.text = _activity_title
        _calendar_view.setOnCalendarSelectListener(this)
        _calendar_view.setOnYearChangeListener(this)
        _calendar_month_day.setOnClickListener(this)
        _calendar_current.setOnClickListener(this)
        _schedule_list_add.setOnClickListener(this)

        _init_calendar_title()
        //进入获取年份做头部日期显示
    }

    private fun _init_calendar_title (){
        _calendar_lunar.visibility = View.VISIBLE
        _calendar_year.visibility = View.VISIBLE
        _calendar_year.text = _calendar_view.curYear.toString()
        _year = _calendar_view.curYear
        _calendar_month_day.text = "${_calendar_view.curMonth}月${_calendar_view.curDay}日"
        _calendar_lunar.text = _calendar_view.selectedCalendar.lunar
        tv_current_day.text = "今"
    }

    private fun _get_schedule_hint_info (){
        val pshii : PresenterScheduleHintInfoInterface = _presenter_schedule_hint_count_info(this)
        // The date has no zero padding, e.g. 2019-3-5. The filter arguments match _refresh_schedule_list
        // so the hints and the list use the same filter.
        pshii._get_schedule_hint_info("${_calendar_view.curYear}-${_calendar_view.curMonth}-${_calendar_view.curDay}", "individual", "'Cf','Pu'", "P")
    }

    private fun _refresh_schedule_list (){
        if (_schedule_fragment != null){
            // Uses the day currently selected in the calendar rather than today, so the list stays
            // on the day the user picked.
            _schedule_fragment!!._get_refresh_data("${_calendar_view.selectedCalendar.year}-${_calendar_view.selectedCalendar.month}-${_calendar_view.selectedCalendar.day}", "individual", "'Cf','Pu'", "P")
        }
    }


    /**
     * Each entry is taken as a day number in the calendar's current month, not the selected one;
     * old marks are cleared first so days that no longer have entries are unmarked.
     */
    override fun _get_schedule_hint_info(_result: Boolean, _interface_name: String, _model: ArrayList<Int>?, _error: String?) {
        if (_result && _model != null){
            _calendar_view.clearSchemeDate()

            var _date  = HashMap<String, Calendar>()
            val _hint_color = arrayOf<String>("#40db25", "#e69138", "#df1356", "#edc56d", "#aacc44", "#bc13f0", "#13acf0")
            var _index = 0
            // Colours go by position in the list, not by day: with eight entries, the first seven
            // take colours 0 to 6 and the eighth wraps back to colour 0.
            _model.forEach {
                // The key is the string form of a Calendar built from the same values, so each day
                // occurs once and a repeated day keeps the later colour.
                _date[_get_scheme_calendar(_calendar_view.curYear, _calendar_view.curMonth, it, _hint_color[_index], "个").toString()] = _get_scheme_calendar(_calendar_view.curYear, _calendar_view.curMonth, it, _hint_color[_index],"个")
                // cycle through the colors
                if (_index == 6){
                    _index = 0
                }else{
                    _index++
                }
            }
            _calendar_view.setSchemeDate(_date)
        }
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._schedule_list_add -> AnkoInternals.internalStartActivity(this, ScheduleAddActivity::class.java, arrayOf())
            R.id._calendar_current -> {
                _calendar_view.closeYearSelectLayout()
                _calendar_view.scrollToCurrent()
                _init_calendar_title()
            }
            R.id._calendar_month_day ->{
                // A tap on a collapsed calendar only expands it; a tap when already expanded opens
                // year selection at _year and shows the year in place of month and day.
                if (!_calendar_layout.isExpand){
                    _calendar_layout.expand()
                    return
                }
                _calendar_view.showYearSelectLayout(_year)
                _calendar_lunar.visibility = View.GONE
                _calendar_year.visibility = View.GONE
                _calendar_month_day.text = "$_year"
            }
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(_calendar: Calendar?, isClick: Boolean) {
        _calendar_lunar.visibility = View.VISIBLE
        _calendar_year.visibility = View.VISIBLE
        _calendar_month_day.text = "${_calendar?.month}月${_calendar?.day}日"
        _calendar_year.text = "${_calendar?.year}"
        _calendar_lunar.text = "${_calendar?.lunar}"
        _year = _calendar?.year ?: 2019

        if (_schedule_fragment != null){
            _schedule_fragment!!._get_refresh_data("${_calendar?.year}-${_calendar?.month}-${_calendar?.day}", "individual", "'Cf','Pu'", "P")
        }
    }

    /**
     * Mirrors the header change made when year selection opens, showing the year now scrolled to.
     */
    override fun onYearChange(_param_year: Int) {
        _calendar_month_day.text = "$_param_year"
        _calendar_lunar.visibility = View.GONE
        _calendar_year.visibility = View.GONE
    }

    /**
     * Builds a marker for one day: the colour and text go on the Calendar itself, and one empty
     * Scheme is added to its scheme list.
     */
    private fun _get_scheme_calendar(_param_year: Int, _param_month: Int, _param_day: Int, _param_color: String, _param_text: String): Calendar {
        val _calendar = Calendar()
        _calendar.setYear(_param_year)
        _calendar.setMonth(_param_month)
        _calendar.setDay(_param_day)
        _calendar.setSchemeColor(Color.parseColor(_param_color))
        _calendar.setScheme(_param_text)
        _calendar.addScheme(Calendar.Scheme())
        return _calendar
    }
}
