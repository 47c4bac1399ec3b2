/*
 * Shows an attendance month calendar above a list fragment and keeps the two in step. On creation
 * it wires the calendar's select and year-change listeners and two click targets, then fills the
 * title area from the calendar. After that it asks the fragment to load the calendar's current
 * date. Each later day selection rewrites the title labels and passes the date to the fragment's
 * _get_refresh_data as a zero-padded year-month-day string. _year is the state shared by the
 * handlers and decides which year the year picker opens on.
 */
package com.melsatia.kotlin.attence.list.calendar

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

class AttenceCalendarListActivity: BaseActivity(), CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {

    private var _fragment: AttenceCalendarListFragment? = null           // 展示列表的Fragment

    private val _activity_title: String = "考勤月历"                    // 页面标题
    /**
     * Year the year picker opens on. It is set from the calendar in _init_calendar_title and
     * onCalendarSelect; 2019 is only the starting value and the fallback for a null calendar.
     */
    private var _year = 2019

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化页面
        _init_view()
        // Must follow _init_view, which assigns _fragment; before that the safe call would skip
        // the load.
        _refresh_schedule_list()
    }

    /**
     * 初始化页面
     */
    private fun _init_view() {
        // Given this screen's layout id, and called before every view lookup in this method.
        _init_action(R.layout.activity_attence_calendar_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The unchecked cast throws if this fragment id does not hold an
        // AttenceCalendarListFragment, so _fragment is non-null once this line succeeds.
        _fragment = supportFragmentManager.findFragmentById(R.id._calendar_content_fragment) as AttenceCalendarListFragment
        findViewById<CalendarView>(R.id._calendar_view).setOnCalendarSelectListener(this)
        findViewById<CalendarView>(R.id._calendar_view).setOnYearChangeListener(this)
        findViewById<TextView>(R.id._calendar_month_day).setOnClickListener(this)
        findViewById<FrameLayout>(R.id._calendar_current).setOnClickListener(this)
        _init_calendar_title()
    }

    /**
     * Resets the title area from the calendar. The year label and _year come from curYear, the
     * month-day label reads like 3月7日, and the lunar text comes from the selected day. The lunar
     * and year labels are made visible again because the year picker hides them.
     */
    private fun _init_calendar_title() {
        findViewById<TextView>(R.id._calendar_lunar).visibility = View.VISIBLE
        findViewById<TextView>(R.id._calendar_year).visibility = View.VISIBLE
        findViewById<TextView>(R.id._calendar_year).text = findViewById<CalendarView>(R.id._calendar_view).curYear.toString()
        _year = findViewById<CalendarView>(R.id._calendar_view).curYear
        findViewById<TextView>(R.id._calendar_month_day).text = "${findViewById<CalendarView>(R.id._calendar_view).curMonth}月${findViewById<CalendarView>(R.id._calendar_view).curDay}日"
        findViewById<TextView>(R.id._calendar_lunar).text = findViewById<CalendarView>(R.id._calendar_view).selectedCalendar.lunar
        findViewById<TextView>(R.id.tv_current_day).text = "今"
    }

    /**
     * 刷新列表
     */
    private fun _refresh_schedule_list() {
        // Builds the same yyyy-MM-dd form that onCalendarSelect sends, padding single digits:
        // curYear 2019, curMonth 3 and curDay 7 give 2019-03-07.
        val _month = if (findViewById<CalendarView>(R.id._calendar_view).curMonth < 10) "0${findViewById<CalendarView>(R.id._calendar_view).curMonth}" else "${findViewById<CalendarView>(R.id._calendar_view).curMonth}"
        val _day = if (findViewById<CalendarView>(R.id._calendar_view).curDay < 10) "0${findViewById<CalendarView>(R.id._calendar_view).curDay}" else "${findViewById<CalendarView>(R.id._calendar_view).curDay}"
        _fragment?._get_refresh_data("${findViewById<CalendarView>(R.id._calendar_view).curYear}-$_month-$_day")
    }

    /**
     * The month-day label is a two-step toggle. A tap while the calendar is collapsed only expands
     * it. A tap while it is expanded opens the year picker on _year and shows that year alone in
     * the label.
     */
    override fun onClick(_view: View?) {
        when(_view?.id) {
            R.id._calendar_month_day -> {
                if(!findViewById<CalendarLayout>(R.id._calendar_layout).isExpand) {
                    findViewById<CalendarLayout>(R.id._calendar_layout).expand()
                    return
                }
                findViewById<CalendarView>(R.id._calendar_view).showYearSelectLayout(_year)
                findViewById<TextView>(R.id._calendar_lunar).visibility = View.GONE
                findViewById<TextView>(R.id._calendar_year).visibility = View.GONE
                findViewById<TextView>(R.id._calendar_month_day).text = "$_year"
            }
            // Closes the year picker, scrolls to today and rebuilds the title from the calendar's
            // current date.
            R.id._calendar_current -> {
                findViewById<CalendarView>(R.id._calendar_view).closeYearSelectLayout()
                findViewById<CalendarView>(R.id._calendar_view).scrollToCurrent()
                _init_calendar_title()
            }
        }
    }

    /**
     * Runs on each day selection. It restores the labels the year picker hid, records the year in
     * _year and reloads the fragment for that day.
     */
    override fun onCalendarSelect(_calendar: Calendar?, isClick: Boolean) {
        findViewById<TextView>(R.id._calendar_lunar).visibility = View.VISIBLE
        findViewById<TextView>(R.id._calendar_year).visibility = View.VISIBLE
        findViewById<TextView>(R.id._calendar_month_day).text = "${_calendar?.month}月${_calendar?.day}日"
        findViewById<TextView>(R.id._calendar_year).text = "${_calendar?.year}"
        findViewById<TextView>(R.id._calendar_lunar).text = "${_calendar?.lunar}"
        // A null calendar sets _year to 2019.
        _year = _calendar?.year ?: 2019

        // Pads month and day to two digits, so year 2019, month 11 and day 5 give 2019-11-05.
        val _month = if((_calendar?.month ?: 0) < 10) "0${_calendar?.month}" else "${_calendar?.month}"
        val _day = if((_calendar?.day ?: 0) < 10) "0${_calendar?.day}" else "${_calendar?.day}"
        _fragment?._get_refresh_data("${_calendar?.year}-$_month-$_day")
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Fires while years are browsed in the picker. Only the label changes; _year keeps the last
     * selected or current year.
     */
    override fun onYearChange(_param_year: Int) {
        findViewById<TextView>(R.id._calendar_month_day).text = "${_param_year}"
        findViewById<TextView>(R.id._calendar_lunar).visibility = View.GONE
        findViewById<TextView>(R.id._calendar_year).visibility = View.GONE
    }

    /**
     * 用于显示的考勤信息item
     */
    private fun _get_scheme_calendar(_param_year: Int, _param_month: Int, _param_day: Int, _param_color: String, _param_text: String): Calendar {
        val calendar = Calendar()
        calendar.year = _param_year
        calendar.month = _param_month
        calendar.day = _param_day
        calendar.schemeColor = Color.parseColor(_param_color)//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = _param_text
        calendar.addScheme(Calendar.Scheme())
        return calendar
    }

    /**
     * 获取当前页面所需要的权限
     */
    override fun _get_user_permission() { }

    /**
     * 设置需要获取的权限
     */
    override fun _set_user_permission(): Array<out String> = arrayOf()
}
