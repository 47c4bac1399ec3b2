/*
 * Shows a month calendar and, under it, a list of plans for one chosen day. On start, _init_view
 * wires the calendar and header listeners. Then _init_calendar_title fills the header from the
 * calendar's current date and calls _get_mine_plan_refresh, which asks one presenter for the
 * month's per-day hint counts and another for the plan list of _request_date. Counts come back
 * through _get_schedule_hint_info and become colored scheme marks on the calendar. The list comes
 * back through _get_plan_list and replaces the RecyclerView adapter, and _request_date, _year and
 * _state are shared by all these paths.
 */
package com.melsatia.kotlin.plan.list

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_plan_list
import hzkj.hzkj_data_library.base.global._presenter_schedule_hint_count_info
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleHintInfoInterface

import java.util.ArrayList
import java.util.HashMap

@Suppress(
    "UNUSED_PARAMETER"
)
class PlanMineListFragment : Fragment(), ViewPlanListInterface,
    ViewScheduleHintInfoInterface, View.OnClickListener, CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener {

    /**
     * Inflated only once and kept, so onCreateView returns the same view on later calls instead of
     * inflating a new one.
     */
    private var _view: View? = null
    private var _br_tag = true

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_plan_mine_list_layout_kt, container, false)
        }
        return _view
    }

    /**
     * Setup waits until here so requireView() already returns the view from onCreateView; it
     * re-registers listeners and re-sends both requests each time this callback runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    /**
     * _year is the year the month/day label switches to when the year picker opens; _request_date
     * is the yyyy-MM-dd day sent with every list request.
     */
    private var _year: Int = 2019
    private var _request_date: String = "" //请求日历事件
    /**
     * The parameter is never read; every lookup goes through requireView().
     */
    private fun _init_view(_view: View?) {
        requireView().findViewById<CalendarView>(R.id._calendar_view)
            .setOnCalendarSelectListener(this)
        requireView().findViewById<CalendarView>(R.id._calendar_view)
            .setOnYearChangeListener(this)
        requireView().findViewById<TextView>(R.id._calendar_month_day).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id._calendar_current).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id._calendar_content).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            //初始化数据，展示日历的头部和下面的数据信息
        }
        _init_calendar_title()
    }

    /**
     * Puts the header back in day mode from the calendar's current date and stores that year in
     * _year, then starts both requests.
     */
    private fun _init_calendar_title() {
        requireView().findViewById<TextView>(R.id._calendar_lunar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id._calendar_year).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id._calendar_year).text =
            requireView().findViewById<CalendarView>(R.id._calendar_view).curYear.toString()
        _year = requireView().findViewById<CalendarView>(R.id._calendar_view).curYear
        requireView().findViewById<TextView>(R.id._calendar_month_day).text =
            "${requireView().findViewById<CalendarView>(R.id._calendar_view).curMonth}月${requireView().findViewById<CalendarView>(R.id._calendar_view).curDay}日"

        requireView().findViewById<TextView>(R.id._calendar_lunar).text =
            requireView().findViewById<CalendarView>(R.id._calendar_view).selectedCalendar.lunar
        requireView().findViewById<TextView>(R.id.tv_current_day).text = "今"
        _get_mine_plan_refresh()
    }

    /**
     * Public so the owner can reload; the hint request is sent before the list request.
     */
    fun _get_mine_plan_refresh() {
        _get_schedule_hint_info()
        _refresh_schedule_list()
    }

    private fun _get_schedule_hint_info() {
        // The month string is not zero-padded, so March gives "-3" after the year, unlike the
        // padded date in _refresh_schedule_list; "m" and _state are passed through unchanged.
        val pshii = _presenter_schedule_hint_count_info(this)
        pshii._get_plan_hint_info(
            "${requireView().findViewById<CalendarView>(R.id._calendar_view).curYear}-${requireView().findViewById<CalendarView>(
                R.id._calendar_view
            ).curMonth}", _state, "m"
        )
    }

    /**
     * Filter passed unchanged to both presenters; empty by default and public so the owner can set
     * it before calling _get_mine_plan_refresh.
     */
    var _state = ""
    private fun _refresh_schedule_list() {
        // Pads single digits to two, e.g. month 3 becomes "03" and 11 stays "11"; the same is done
        // for the day below.
        val temp_month =
            if (requireView().findViewById<CalendarView>(R.id._calendar_view).curMonth < 10) "0" + requireView().findViewById<CalendarView>(
                R.id._calendar_view
            ).curMonth.toString()
            else requireView().findViewById<CalendarView>(R.id._calendar_view).curMonth.toString()
        val temp_day =
            if (requireView().findViewById<CalendarView>(R.id._calendar_view).curDay < 10) "0" + requireView().findViewById<CalendarView>(
                R.id._calendar_view
            ).curDay.toString()
            else requireView().findViewById<CalendarView>(R.id._calendar_view).curDay.toString()
        // Filled only while empty, so once a day has been chosen, later refreshes keep asking for
        // that day instead of the calendar's current date.
        if (_request_date == "") {
            _request_date =
                "${requireView().findViewById<CalendarView>(R.id._calendar_view).curYear}-$temp_month-$temp_day"
        }

        _presenter_plan_list(this)._get_plan_list_refresh("m", _state, _request_date)
    }

    /**
     * Presenter callback. On failure or a null model the existing marks stay; otherwise all marks
     * are cleared and rebuilt, each int in _model being read as a day of the calendar's current
     * year and month.
     */
    override fun _get_schedule_hint_info(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<Int>?,
        _error: String?
    ) {
        if (_result && _model != null) {
            requireView().findViewById<CalendarView>(R.id._calendar_view).clearSchemeDate()
            val year = requireView().findViewById<CalendarView>(R.id._calendar_view).curYear
            val month = requireView().findViewById<CalendarView>(R.id._calendar_view).curMonth
            val map = HashMap<String, Calendar>()
            var color = 0
            val colors = arrayOf(
                "#40db25", "#e69138", "#df1356", "#edc56d",
                "#aacc44", "#bc13f0", "#13acf0"
            )
            // Colors go by position in _model, not by day: with seven colors the eighth entry
            // wraps back to index 0.
            for (day in _model) {
                // The map key is the toString of a second Calendar built from the same values as
                // the stored one.
                map[_get_scheme_calendar(year, month, day, colors[color], "个").toString()] =
                    _get_scheme_calendar(year, month, day, colors[color], "个")
                // cycle through the colors
                if (color == colors.size - 1) {
                    color = 0
                } else {
                    color++
                }
            }
            requireView().findViewById<CalendarView>(R.id._calendar_view).setSchemeDate(map)
        }
    }

    /**
     * The month/day label toggles modes: if the calendar is expanded it opens the year picker at
     * _year and hides the lunar and year labels, otherwise it only expands the calendar.
     */
    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._calendar_month_day -> {
                if (requireView().findViewById<CalendarLayout>(R.id._calendar_layout).isExpand) {
                    requireView().findViewById<CalendarView>(R.id._calendar_view)
                        .showYearSelectLayout(_year)
                    requireView().findViewById<TextView>(R.id._calendar_lunar).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id._calendar_year).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id._calendar_month_day).text =
                        _year.toString()
                } else {
                    requireView().findViewById<CalendarLayout>(R.id._calendar_layout).expand()
                }
            }
            // Returns to today: closes the picker, scrolls to the current date and rebuilds the
            // header, which re-sends both requests.
            R.id._calendar_current -> {
                requireView().findViewById<CalendarView>(R.id._calendar_view)
                    .closeYearSelectLayout()
                requireView().findViewById<CalendarView>(R.id._calendar_view).scrollToCurrent()
                _init_calendar_title()
            }
        }
    }

    /**
     * A null calendar leaves _year at the same default it starts with.
     */
    override fun onCalendarSelect(_calendar: Calendar?, isClick: Boolean) {
        requireView().findViewById<TextView>(R.id._calendar_lunar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id._calendar_year).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id._calendar_month_day).text =
            "${_calendar?.month}月${_calendar?.day}日"
        requireView().findViewById<TextView>(R.id._calendar_year).text =
            _calendar?.year.toString()
        requireView().findViewById<TextView>(R.id._calendar_lunar).text =
            _calendar?.lunar.toString()
        _year = _calendar?.year ?: 2019

        val temp_month =
            if ((_calendar?.month ?: 0) < 10) "0" + _calendar?.month.toString() else _calendar?.month.toString()
        val temp_day =
            if ((_calendar?.day ?: 0) < 10) "0" + _calendar?.day.toString() else _calendar?.day.toString()
        // For example, month 3 and day 7 give "-03-07" after the year.
        _request_date = "${_calendar?.year}-$temp_month-$temp_day"

        // Only the list is requested again here; the hint marks stay as they were.
        _presenter_plan_list(this)._get_plan_list_refresh("m", _state, _request_date)
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {}

    /**
     * While the year picker scrolls, the label shows the year and the lunar and year labels stay
     * hidden, matching the picker mode set in onClick.
     */
    override fun onYearChange(_param_year: Int) {
        requireView().findViewById<TextView>(R.id._calendar_month_day).text =
            _param_year.toString()
        requireView().findViewById<TextView>(R.id._calendar_lunar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id._calendar_year).visibility = View.GONE
    }

    /**
     * Builds one marked day. Color.parseColor throws IllegalArgumentException on an unknown color
     * string, so callers pass only the fixed hex values. An empty Scheme is added as well.
     */
    private fun _get_scheme_calendar(
        _param_year: Int,
        _param_month: Int,
        _param_day: Int,
        _param_color: String,
        _param_text: String
    ): Calendar {
        val calendar = Calendar()
        calendar.year = _param_year
        calendar.month = _param_month
        calendar.day = _param_day
        calendar.schemeColor = Color.parseColor(_param_color)
        calendar.scheme = _param_text
        calendar.addScheme(Calendar.Scheme())
        return calendar
    }

    /**
     * _result and _error are not checked. Each response broadcasts "_get_plan_other_list" through
     * the activity when attached, shows the list and installs a new adapter; a null list becomes
     * an empty one.
     */
    override fun _get_plan_list(
        _result: Boolean,
        _interface_name: String,
        _model: PlanListModel.MsgModel.ObjModel,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        activity?.sendBroadcast(Intent("_get_plan_other_list"))
        requireView().findViewById<RecyclerView>(R.id._calendar_content).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id._calendar_content).adapter =
            PlanMineListAdpater(
                true,
                activity,
                _model.list ?: ArrayList<PlanListModel.MsgModel.ObjModel.ListModel>(),
                R.layout.item_plan_fragment_list_layout_kt
            )
    }
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
