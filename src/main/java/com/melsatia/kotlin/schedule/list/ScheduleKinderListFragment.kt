/*
 * Shows one page of schedule entries in a recycler list. A caller passes a date and filter strings
 * to _get_refresh_data, which asks the schedule-list presenter to load them, and the presenter
 * answers through _get_schedule_list. That callback stores the page number, then either shows the
 * empty-data view or builds a fresh adapter over the returned entries.
 */
package com.melsatia.kotlin.schedule.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_schedule_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleListModel
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleListInterface

class ScheduleKinderListFragment : RecyclerFragment(), ViewScheduleListInterface {
    private var _adapter : ScheduleKinderListAdpater? = null
    var _page : Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun _get_data() {

    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    override fun _get_refresh() {

    }

    override fun _get_load() {

    }

    /**
     * Keeps no state of its own; the result arrives later through the _get_schedule_list callback
     * on this same fragment.
     */
    fun _get_refresh_data (_param_date : String, _param_source : String, _param_status : String, _param_range : String){
        _presenter_schedule_list(this)._get_schedule_list(_param_date, _param_source, _param_status, _param_range)
    }

    override fun _get_schedule_list(_result: Boolean, _interface_name: String, _model: ArrayList<ScheduleListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1

        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(false)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        // An empty result also detaches the adapter, so entries from an earlier date are not left
        // behind the error view.
        if (_model.size == 0){
            _recycler_view.adapter = null
            _recycler_view.visibility = View.GONE
            _data_error.visibility = View.VISIBLE
        }else{
            _recycler_view.visibility = View.VISIBLE
            _data_error.visibility = View.GONE

            // With no attached activity there is no context for the adapter, so the list stays
            // visible and keeps its previous adapter.
            if (activity != null){
                _adapter = ScheduleKinderListAdpater(activity!!, _model, R.layout.fragment_schedule_list_layout)
                _recycler_view.adapter = _adapter
            }
        }
    }
}
