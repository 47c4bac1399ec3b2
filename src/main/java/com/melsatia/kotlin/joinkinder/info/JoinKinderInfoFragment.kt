/*
 * Shows one join request: its detail as a header row, then a paged list of its handling records. A
 * refresh first asks for the request by its id; the detail callback stores the model and its
 * inst_id, then asks for page 1 of the handling list by that inst_id. Load-more asks for further
 * pages with the same inst_id and the last page number received. The list callback adds the header
 * placeholder to page 1, turns load-more on or off by page size, and builds or extends the
 * adapter.
 */
package com.melsatia.kotlin.joinkinder.info

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_handle_list
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_info
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface

import java.util.ArrayList
import java.util.HashMap

//加入宝贝详情界面
class JoinKinderInfoFragment : RecyclerFragment(), ViewJoinKinderInfoInterface ,ViewJoinKinderHandleListInterface
{
    //主加入宝贝model
    private var _join_kinder_info_model : JoinKinderInfoModel.MsgModel.ObjModel? = null

    // Page number last reported by the list callback; _get_load passes it to the presenter
    // unchanged.
    private var _page : Int = 1
    //从上一个界面传递过来的 加入宝贝表id  (id)
    private var _join_kinder_info_id : Int = 0
    //从加入宝贝表里获取到的   (inst_id)
    private var _join_kinder_inst_id : Int = 0
    //adapter
    private var _adapter : JoinKinderInfoAdpater? = null

    //生命周期的创建
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    //重写获取加载数据
    override fun _get_data()
    {
        // Loading starts through the refresh layout rather than by calling a presenter here.
        _smart_layout.autoRefresh()
    }
    //重写获取上拉加载数据
    override fun _get_load()
    {
        // Depends on _join_kinder_inst_id, which the detail callback overwrites, so it should run
        // only after a refresh has finished.
        _presenter_join_kinder_handle_list(this)._get_join_kinder_handle_list_load(_join_kinder_inst_id , _page)
    }
    //重写获取刷新数据
    override fun _get_refresh()
    {
        // Only the detail is requested here, because the list request needs the inst_id that this
        // response carries.
        _presenter_join_kinder_info(this)._get_join_kinder_info(_join_kinder_info_id)
    }
    //重写获取刷新记时长
    override fun _get_refresh_time(): Int
    {
        return 1200
    }
    //重写获取加载记时长
    override fun _get_load_time(): Int
    {
        return 1200
    }
    //界面传参获取
    fun _set_param_id(_param_join_kinder_info_id : Int , _param_join_kinder_inst_id: Int)
    {
        // Must be set before the first refresh; the inst id given here is replaced once the detail
        // arrives.
        _join_kinder_info_id = _param_join_kinder_info_id
        _join_kinder_inst_id = _param_join_kinder_inst_id
    }

    //重新获取数据
    fun _get_refresh_data()
    {
        _smart_layout.autoRefresh()
    }
    //接口返回的回调
    override fun _get_join_kinder_info(_result: Boolean, _interface_name: String, _model: JoinKinderInfoModel.MsgModel.ObjModel?, _error: String?)
    {
        _join_kinder_info_model = _model
        // A null model gives inst_id 0, and the list is still requested with it; _result and
        // _error are not checked.
        _join_kinder_inst_id = _model?.inst_id ?: 0
        _presenter_join_kinder_handle_list(this)._get_join_kinder_handle_list_refresh(_join_kinder_inst_id)
    }
    override fun _get_join_kinder_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<JoinKinderHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
    {
        // A list response without a refresh flag is ignored entirely.
        if (_refresh == null) return
        //第一页时加入一个空元素  用于头部item的绘制
        if (_page == 1) _model.add(0 , JoinKinderHandleListModel.MsgModel.ObjModel.ListModel())

        // The parameter _page shadows the field, so this. is needed to store it.
        this._page = _page ?: 1

        _model.let {
            // On page 1 the header placeholder is not counted, so only returned rows are compared
            // with the page size.
            if ((if (_page == 1) it.size - 1 else it.size) == HttpRequestInterface.HZ_PAGE_SIZE) {
                _smart_layout.setEnableLoadMore(true)
                _hzkj_log("")
            } else _smart_layout.setEnableLoadMore(false)
        }

        // A refresh, or a response with no adapter yet, rebuilds the adapter so the header uses
        // the newly stored detail model.
        if (_adapter == null || _refresh == true)
        {
            // Page 1 always holds at least the placeholder, so an empty list here only occurs for
            // a later page.
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            }
            _data_error.visibility = View.GONE

            // If the fragment is detached from its activity, no adapter is created and this
            // response is dropped.
            if (activity != null)
            {
                _adapter = JoinKinderInfoAdpater(_join_kinder_info_model , activity , _model , R.layout.fragment_joinkinder_info_layout)
                _recycler_view.adapter = _adapter
            }
        }
        else
        {
            if (_refresh)
                _adapter?.refresh(_model)
            else
                _adapter?.loadmore(_model)
        }
    }
}
