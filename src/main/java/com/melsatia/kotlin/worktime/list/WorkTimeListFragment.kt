/*
 * Loads the paged work-time list through the worktime-list presenter and shows it in the
 * RecyclerFragment's list. Refresh and load-more requests come from the smart refresh layout and
 * go to the presenter. The presenter answers through _get_work_time_list, which decides whether
 * load-more stays enabled. That method creates the adapter on the first non-empty answer and
 * afterwards replaces or appends rows according to the refresh flag.
 */
package com.melsatia.kotlin.worktime.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_worktime_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeListInterface

import java.util.ArrayList
import java.util.HashMap

class WorkTimeListFragment : RecyclerFragment() , ViewWorkTimeListInterface {

    private var _adapter : WorkTimeListAdpater? = null

    /**
     * Page number sent with the next load-more request; it is overwritten by each presenter
     * answer.
     */
    var _page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    /**
     * Public entry used by the host activity's broadcast receiver; it triggers the same refresh
     * path as the first load.
     */
    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
       _presenter_worktime_list(this)._get_work_time_list_load(_page)
    }

    override fun _get_refresh() {
      _presenter_worktime_list(this)._get_work_time_list_refresh()
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_work_time_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // Keeps the page value the presenter returns, falling back to 1 when it is null.
        this._page = _page ?: 1
        /***
         * 关于更多
         */
        if(_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        if(_adapter == null){
            // Until an adapter exists, an empty answer only shows the error view and returns, so a
            // later non-empty answer still creates the adapter.
            if(_model.size == 0){
                _data_error.visibility = View.VISIBLE
                return
            }else{
                _data_error.visibility = View.GONE
            }
            activity?:return
            _adapter = WorkTimeListAdpater(activity,_model, R.layout.fragment_worktime_list_layout)
            /**
             * 加载
             */
            _recycler_view.adapter = _adapter
        }else{
            // Once the adapter exists, a null refresh flag changes nothing, true replaces all rows
            // and false appends the new ones.
            _refresh?.let {
                if(it){
                    _adapter?.refresh(_model)
                }else{
                    _adapter?.loadmore(_model)
                }
            }
        }
    }
}
