/*
 * Shows one work-time request and its handling steps in a pull-to-refresh list. _set_param_id must
 * be called first, because both ids start at 0 and are sent with every request. A refresh fetches
 * the request details. Their callback stores the model and then asks for the first page of
 * handling steps. The list callback adds a header placeholder to page 1 and builds a new adapter
 * on refresh, or hands later pages to the existing adapter.
 */
package com.melsatia.kotlin.worktime.info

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

import java.util.ArrayList
import java.util.HashMap

class WorkTimeInfoFragment : RecyclerFragment(),ViewWorkTimeInfoInterface,ViewWorkTimeHandleListInterface {
    private var _adapter:WorkTimeInfoAdpater? = null
    private var _work_info_id:Int = 0
    private var _work_inst_id:Int = 0
    /**
     * This is stored by the info callback before the list is requested, so the adapter built in
     * the list callback gets the current header.
     */
    private var _work_info_model:WorkTimeInfoModel.MsgModel.ObjModel? = null
    private var _page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }
    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    /**
     * Load-more sends the page number last stored from a list callback.
     */
    override fun _get_load() {
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_load(_work_inst_id,_page)
    }

    /**
     * This is the first step of the refresh chain. The handle list is requested only after the
     * info result arrives.
     */
    override fun _get_refresh() {

        _presenter_worktime_info(this)._get_work_time_info(_work_info_id,_work_inst_id)

    }

    fun _set_param_id(_param_work_id:Int,_param_work_inst_id:Int){
        _work_info_id = _param_work_id
        _work_inst_id = _param_work_inst_id
    }


    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    override fun _get_work_time_info(_result: Boolean,
                                     _interface_name: String,
                                     _model: WorkTimeInfoModel.MsgModel.ObjModel?,
                                     _error: String?) {
        _work_info_model = _model
        // The model is stored and the list is requested whatever _result says, so a failed info
        // call still loads the steps with a null header.
        _presenter_worktime_handle_list(this)._get_work_time_handle_list_refresh(_work_inst_id)
    }

    override fun _get_work_time_handle_list(_result: Boolean,
                                            _interface_name: String,
                                            _model: ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>,
                                            _error: String?,
                                            _page: Int?,
                                            _refresh: Boolean?,
                                            _other: HashMap<String, Any>?) {
        // Without the refresh flag, the callback returns before touching the page, the load-more
        // switch or the adapter.
        if(_refresh == null)
            return
        // the first page gets a placeholder row for the application header
        if(_page == 1&& _page != null){
            // The empty item at index 0 is the slot the adapter fills with the request header.
            _model.add(0,WorkTimeHandleListModel.MsgModel.ObjModel.ListModel())
        }
        // Inside this method, _page means the parameter, so this line copies it into the field and
        // uses 1 when it is null.
        this._page = {if(_page != null) _page else 1}.invoke()


        // The placeholder is subtracted on page 1. For example, a full page of HZ_PAGE_SIZE steps
        // becomes HZ_PAGE_SIZE + 1 items, minus 1 gives a match, and load-more stays on.
        if (_model.size - (if (_page == 1) 1 else 0) == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else
            _smart_layout.setEnableLoadMore(false)



        if (_adapter == null || _refresh) {
            // On page 1 the placeholder keeps the list size at 1 or more, so the error view comes
            // only from a later page when the adapter is still null.
            if (_model.size == 0) {
                _data_error.setVisibility(View.VISIBLE)
                return
            }

            _data_error.setVisibility(View.GONE)

            // With no activity, the adapter stays as it was and the recycler view is not changed.
            if (activity != null) {
                _adapter = WorkTimeInfoAdpater(_work_info_model,activity,_model, R.layout.fragment_worktime_info_layout)

                _recycler_view.setAdapter(_adapter)
            }
        } else {
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                // Later pages are appended to the adapter that the last refresh built.
                _adapter?.loadmore(_model)
            }
        }
    }
}
