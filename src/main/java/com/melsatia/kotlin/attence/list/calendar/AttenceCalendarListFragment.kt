/*
 * Loads and shows the attendance list for the single date string held in _date. That date starts
 * as today, formatted by DateFormatUtil, and is replaced by each date the calendar activity passes
 * in. Every load goes first to the shift-list presenter. Its callback shows the shift adapter when
 * a returned row has a non-empty io_date_type, and shows the error view when rows exist but none
 * has one. Only an empty shift result triggers the normal-list request, whose callback shows
 * either its adapter or the error view.
 */
package com.melsatia.kotlin.attence.list.calendar

import android.os.Bundle
import android.util.Log
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_attence_normal_list
import hzkj.hzkj_data_library.base.global._presenter_attence_shift_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date

/**
 * 功能：考勤的月历页面
 */
class AttenceCalendarListFragment: RecyclerFragment(), ViewAttenceShiftListInterface, ViewAttenceNormalListInterface {

    private var _adapter_shift: AttenceCalendarShiftListAdpater? = null
    private var _adapter_normal: AttenceCalendarNormalListAdpater? = null

    private var _page = 1       // 当前展示页数
    /**
     * Date sent to both presenters; every request reads it at call time.
     */
    private var _date = ""      // 获取的日期

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _date = DateFormatUtil()._get_time_3(Date())
    }

    /**
     * 获取考勤班次列表，主动获取
     */
    override fun _get_data() {
        _presenter_attence_shift_list(this)._get_attence_shift_list(_date)
    }

    /**
     * 刷新时回调，主动获取
     */
    fun _get_refresh_data(_param_date: String) {
        // Stored before the request so later pull-to-refresh and the normal-list fallback reuse
        // this date.
        _date = _param_date
        Log.e("_datedate", _param_date)
        _presenter_attence_shift_list(this)._get_attence_shift_list(_date)
    }

    /**
     * 刷新列表被拉动时获取的数据，loading层获取
     */
    override fun _get_refresh() {
        _presenter_attence_shift_list(this)._get_attence_shift_list(_date)
    }

    /**
     * 展示列表被拉动时回调，loading层获取
     */
    override fun _get_load() {
    }

    /**
     * 获取考勤班制列表的回调方法
     */
    override fun _get_attence_shift_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // An empty shift result falls through to the normal-list request at the end; every
        // non-empty result returns before reaching it.
        if(_model.size > 0) {
            // 统计带有打卡日期类型的条目数
            var _count_not_null_c = 0
            for(i in 0 until _model.size) {
                val  io_data = _model[i].io_date_type
                if(!(io_data == null || io_data.isEmpty())) {
                    _count_not_null_c += 1
                }
            }
            // Rows exist but none carries an io_date_type, so the error view is shown and no
            // normal-list request is made.
            if(_count_not_null_c == 0) {
                _data_error.visibility = View.VISIBLE
                _recycler_view.visibility = View.GONE
                return
            }
            _recycler_view.visibility = View.VISIBLE
            _data_error.visibility = View.GONE
            // With no attached activity this returns after the visibility switch, and the previous
            // adapter stays in place.
            _adapter_shift = AttenceCalendarShiftListAdpater(activity ?: return, _model,  R.layout.fragment_attence_shift_list_layout)
            _recycler_view.adapter = _adapter_shift
            return
        }
        _presenter_attence_normal_list(this)._get_attence_normal_list(_date)
    }

    /**
     * 获取考勤普通列表的回调方法
     */
    override fun _get_attence_normal_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // An empty normal list ends the chain with the error view.
        if(_model.size == 0) {
            _data_error.visibility = View.VISIBLE
            _recycler_view.visibility = View.GONE
            return
        }
        _data_error.visibility = View.GONE
        _recycler_view.visibility = View.VISIBLE
        _adapter_normal = AttenceCalendarNormalListAdpater(activity ?: return, _model,  R.layout.fragment_attence_normal_list_layout)
        _recycler_view.adapter = _adapter_normal
    }

    /**
     * 获取刷新时间间隔
     */
    override fun _get_refresh_time(): Int = 0

    /**
     * 获取展示更多时间间隔
     */
    override fun _get_load_time(): Int = 0
}
