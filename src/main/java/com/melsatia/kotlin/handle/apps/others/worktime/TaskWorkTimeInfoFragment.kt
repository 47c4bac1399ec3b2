/*
 * Shows a work-time record and its handling list in a pull-to-refresh recycler. A caller sets the
 * ids with _set_param_id before any data is fetched. A refresh asks the info presenter for the
 * record. Its callback stores that record and then asks the list presenter for the first page, so
 * an adapter built from that page gets the record fetched just before it. Load-more asks for
 * further pages by instance id and the stored page. The list callback decides whether more pages
 * may exist, then either appends rows or builds a new adapter.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.content.Context
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_worktime_handle_list
import hzkj.hzkj_data_library.base.global._presenter_worktime_info
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

class TaskWorkTimeInfoFragment : RecyclerFragment(),ViewWorkTimeInfoInterface,ViewWorkTimeHandleListInterface{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    var _adapter:TaskWorkTimeInfoAdpater?=null

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_load_time(): Int {
        return 1200
    }
    private var _work_info_id=0
    private var _work_inst_id=0
    private var _work_show_day=false
    /**
     * Until this runs, both ids stay 0 and are sent to the presenters as they are.
     */
    fun _set_param_id(_param_work_id:Int,_param_work_inst_id:Int,_param_work_show_day:Boolean){
        _work_info_id=_param_work_id
        _work_inst_id=_param_work_inst_id
        _work_show_day=_param_work_show_day
    }
    override fun _get_load() {
       _presenter_worktime_handle_list(this)._get_work_time_handle_list_load(_work_inst_id,_page)
    }

    override fun _get_refresh() {
        _presenter_worktime_info(this)._get_work_time_info(_work_info_id,_work_inst_id)
    }

    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    /**
     * Stores the record even when _result is false and requests the list anyway, so a failed info
     * fetch still yields a list built with a null record.
     */
    override fun _get_work_time_info(_result: Boolean, _interface_name: String,_model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) {
        _work_info_model=_model
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_refresh(_work_inst_id)
    }
    private var _work_info_model: WorkTimeInfoModel.MsgModel.ObjModel?=null

    private var _page=1
    override fun _get_work_time_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Results whose _refresh flag is null are ignored entirely.
        if (_refresh!=null){
            // On page 1, an empty row is put at index 0 ahead of the fetched rows and goes to the
            // adapter with them.
            if (_page!=null&&_page==1){
                _model.add(0,WorkTimeHandleListModel.MsgModel.ObjModel.ListModel())
            }
            this._page=_page?:1
            // The extra row is left out of the count: page 1 with HZ_PAGE_SIZE fetched rows has
            // size HZ_PAGE_SIZE+1, minus one gives HZ_PAGE_SIZE, so load-more stays enabled. A
            // shorter page turns it off.
            if ((if (_page==1) _model.size-1 else _model.size)==HttpRequestInterface.HZ_PAGE_SIZE){
                _smart_layout.setEnableLoadMore(true)
                _hzkj_log("")
            }else{
                _smart_layout.setEnableLoadMore(false)
            }
            // Only a non-refresh result with an existing adapter appends through loadmore. Every
            // refresh result, or any result before an adapter exists, takes the else branch and
            // builds a new adapter.
            if(_adapter!=null&&!_refresh){
                if (_refresh){
                    _adapter?.refresh(_model)
                }else{
                    _adapter?.loadmore(_model)
                }
            }else{
                // An empty list shows the error view and leaves any existing adapter in place.
                if (_model.size==0){
                    _data_error.visibility=View.VISIBLE
                    return
                }

                _data_error.visibility=View.GONE


                // The adapter is only created while the fragment is attached to an activity, since
                // the activity is passed in as its Context.
                if (activity!=null){
                    _adapter= TaskWorkTimeInfoAdpater(_work_show_day,_work_info_model,this.activity as Context?,_model,R.layout.fragment_task_worktime_info_layout)
                    _recycler_view.adapter=_adapter
                }
            }
        }
    }

}
