/*
 * Shows a list of plans for one calendar day, with "o" as the type code in every request and
 * _state passed through unchanged. onCreateView inflates once and registers a broadcast receiver,
 * and onActivityCreated wires the calendar listeners and header. A tapped date becomes a
 * yyyy-MM-dd string that is sent to the plan-list presenter, whose _get_plan_list callback
 * installs a new adapter. A broadcast runs _get_other_plan_refresh, which requests per-day counts
 * for the calendar's current month, drawn as coloured marks, and reloads the list for
 * _request_date. _year tracks the year in the header so the year picker opens there.
 */
package com.melsatia.kotlin.plan.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._presenter_schedule_hint_count_info
import hzkj.hzkj_data_library.base.global._presenter_plan_list
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleHintInfoInterface

import kotlinx.android.synthetic.main.fragment_plan_mine_list_layout_kt.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 类描述：其他计划列表-------（带日历）
 *
 * */

class PlanOtherListFragment:Fragment(),ViewPlanListInterface,ViewScheduleHintInfoInterface,View.OnClickListener,CalendarView.OnCalendarSelectListener,CalendarView.OnYearChangeListener{

    /**
     * Cached root view, so a repeated onCreateView returns the same view instead of inflating it
     * again.
     */
    private var _view: View?= null

    /**
     * True while the receiver is registered; onDestroy clears it so unregistering happens at most
     * once.
     */
    private var _br_tag = true
    // calendar
    private var _year: Int= 2019
    // request_date
    private var _request_date: String = ""

    // 计划状态
    var _state: String= ""

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Only the first call inflates and registers the receiver, so recreating the view does not
        // register it twice.
        if (_view==null){

            if (activity!=null)
                BroadCastUtil.getIns(activity!!)._get_broadcast("_get_plan_other_list",_br)

            _view= _inflater.inflate(R.layout.fragment_plan_mine_list_layout_kt,container,false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

         // Runs after onCreateView, so the synthetic view fields used by _init_view already
         // resolve against the inflated layout.
         _init_view(_view)

    }

    // 初始化 布局
    private fun _init_view(_view: View?){

        // listener
        _calendar_view.setOnCalendarSelectListener(this)
        _calendar_view.setOnYearChangeListener(this)
        _calendar_month_day.setOnClickListener(this)
        _calendar_current.setOnClickListener(this)
        // init view
        _calendar_content.layoutManager= LinearLayoutManager(activity)
        // init title
        _init_calendar_title()
    }

    // 初始化 日历的抬头
    private fun _init_calendar_title(){

        _calendar_lunar.visibility= View.VISIBLE
        _calendar_year.visibility= View.VISIBLE
        _calendar_year.text= _calendar_view.curYear.toString()
        // Kept in step with the header so the year picker opens on the same year.
        _year = _calendar_view.curYear
        _calendar_month_day.text= StringBuilder()
                .append(_calendar_view.curMonth).append("月")
                .append(_calendar_view.curDay).append("日")
        // Lunar text comes from the selected calendar, while the date text comes from the current
        // date.
        _calendar_lunar.text= _calendar_view.selectedCalendar.lunar
        tv_current_day.text= "今"
    }

    /**
     * Called by the broadcast receiver; it fetches the month's counts first, then the day's list.
     */
    fun _get_other_plan_refresh(){

        // update schedule hint interface
        _get_schedule_hint_info()
        // update plan list
        _refresh_schedule_list()
    }

    // 更新计划个数显示
    private fun _get_schedule_hint_info(){

        val pshii= _presenter_schedule_hint_count_info(this)

        // The month key is not zero-padded, so March 2019 is sent as "2019-3".
        pshii._get_plan_hint_info("${_calendar_view.curYear}-${_calendar_view.curMonth}", _state,"o")
    }

    // update schedule item
    private fun _refresh_schedule_list(){

        var _month= ""
        var _day= ""

        // Pads to two digits, so month 3 and day 7 give "2019-03-07".
        if (_calendar_view.curMonth< 10){
            _month= "0${_calendar_view.curMonth}"
        }else{
            _month= "${_calendar_view.curMonth}"
        }

        if (_calendar_view.curDay< 10){
            _day= "0${_calendar_view.curDay}"
        }else{
            _day= "${_calendar_view.curDay}"
        }

        // Today's date is used only until a day is selected; after that, refreshes keep requesting
        // the selected day.
        if (_request_date== ""){
            _request_date= "${_calendar_view.curYear}-$_month-$_day"
        }

        _presenter_plan_list(this)._get_plan_list_refresh("o", _state, _request_date)
    }

    // --------------calendar

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun _get_schedule_hint_info(_result: Boolean, _interface_name: String, _model: ArrayList<Int>?, _error: String?) {

        // On failure or a null list, the existing marks stay unchanged.
        if (_result && _model!= null){
            // clear previous schemes
            _calendar_view.clearSchemeDate()

            // Marks go on the calendar's current year and month, not on the month of the selected
            // day.
            val _year= _calendar_view.curYear
            val _month= _calendar_view.curMonth

            val map = HashMap<String, Calendar>()

            // color array
            val _color= arrayOf("#40db25", "#e69138", "#df1356", "#edc56d", "#aacc44", "#bc13f0", "#13acf0")

            // colors are reused in turn
            var i= 0
            for (k in _model){

                // Each entry of _model is taken as a day of that month; the same Calendar is built
                // twice, once for the map key and once for the value.
                map[_get_scheme_calendar(_year, _month, k, _color[i], "个").toString()]= _get_scheme_calendar(_year, _month, k, _color[i], "个")

                // Cycles the index 0 to 6 and back to 0, so the eighth marked day reuses the first
                // colour.
                if (i== 6)
                    i= 0
                else
                    i++
            }
            _calendar_view.setSchemeDate(map)
        }
    }

    override fun onClick(_view: View?) {

        when(_view?.id){
            R.id._calendar_month_day->{

                // The first tap expands the calendar; once it is expanded, a tap opens the year
                // picker at _year and puts only the year in the header.
                if (!_calendar_layout.isExpand){
                    _calendar_layout.expand()
                }else{

                    _calendar_view.showYearSelectLayout(_year)
                    _calendar_lunar.visibility= View.GONE
                    _calendar_year.visibility= View.GONE
                    _calendar_month_day.text= _year.toString()
                }
            }
            R.id._calendar_current->{
                // Leaves the year picker, jumps to today and rebuilds the header from the current
                // date.
                _calendar_view.closeYearSelectLayout()
                _calendar_view.scrollToCurrent()
                _init_calendar_title()
            }
        }
    }

    override fun onCalendarSelect(_calendar: Calendar?, isClick: Boolean) {

        // titles
        _calendar_lunar.visibility= View.VISIBLE
        _calendar_year.visibility= View.VISIBLE
        // Header text is taken from the tapped day rather than from the current date.
        _calendar_month_day.text= StringBuilder().append(_calendar?.month).append("月").append(_calendar?.day).append("日")
        _calendar_year.text= "${_calendar?.year}"
        _calendar_lunar.text= "${_calendar?.lunar}"
        // set_year
        _year= _calendar?.year?: 2019

        // request_date
        var _month= ""
        var _day= ""
        // Pads the month and day the same way as _refresh_schedule_list.
        if ((_calendar?.month?: 0)< 10)
        {
            _month= "0${_calendar?.month}"
        }
        else
        {
            _month= "${_calendar?.month}"
        }
        if ((_calendar?.day?: 0)< 10)
        {
            _day= "0${_calendar?.day}"
        }
        else
        {
            _day= "${_calendar?.day}"
        }
        // Stored so that later broadcast refreshes reload this same day.
        _request_date= "${_calendar?.year}-$_month-$_day"

        // item refresh
        _presenter_plan_list(this)._get_plan_list_refresh("o", _state, _request_date)
    }

    override fun onYearChange(_param_year: Int) {
        // While the year picker scrolls, the header shows only the year and hides the lunar and
        // year labels.
        _calendar_month_day.text= _param_year.toString()
        _calendar_lunar.visibility= View.GONE
        _calendar_year.visibility= View.GONE
    }

    // 获取日历上的单个个体
    private fun _get_scheme_calendar(_param_year: Int, _param_month: Int, _param_day: Int, _param_color: String, _param_text: String): Calendar{

        // Builds a marked cell whose scheme text and colour the calendar draws on that day.
        val calendar = Calendar()

        calendar.year= _param_year
        calendar.month= _param_month
        calendar.day= _param_day
        calendar.schemeColor= Color.parseColor(_param_color)// 如果单独标记颜色、则会使用这个颜色
        calendar.scheme= _param_text
        calendar.addScheme(Calendar.Scheme())

        return calendar
    }

    // ------------plan list
    override fun _get_plan_list(_result: Boolean, _interface_name: String, _model: PlanListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // show list
        _calendar_content.visibility= View.VISIBLE
        // Each response installs a new adapter in place of the old one, and a null list is shown
        // as an empty list.
        _calendar_content.adapter = PlanMineListAdpater(true, activity, _model.list?: ArrayList(), R.layout.item_plan_fragment_list_layout_kt)

    }

    override fun onDestroy() {

        // Unregisters the receiver registered in onCreateView.
        if (_br_tag== true){
            _br_tag= false
            if (activity==null)
                return
            else
                BroadCastUtil.getIns(activity!!)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    private val _br= object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Skips the refresh once the fragment's view is gone, because the refresh touches
            // calendar views.
            if (view== null)
                return
            _get_other_plan_refresh()
        }
    }
}
