/*
 * Shows a paged list of plans with pull-to-refresh and load-more, built on RecyclerFragment and
 * requesting type "o" with an empty date. Starting the refresh layout leads to _get_refresh, while
 * loading more calls _get_load with _page. The _get_plan_list callback stores the page, turns
 * load-more on or off, then creates or updates the adapter and chooses between the list and the
 * empty view.
 */
package com.melsatia.kotlin.plan.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_plan_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface

import java.util.HashMap

class PlanOtherOldListFragment:RecyclerFragment(),ViewPlanListInterface{

    private var _br_tag= true

    private var _adapter: PlanListAdpater?= null

    override fun _get_data() {
        // Starting the refresh layout makes it call _get_refresh, so the first load uses the same
        // path as pull-to-refresh.
        _smart_layout.autoRefresh()
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    // 默认为 第一页的数据请求
    var _page= 1

    // 计划状态
    var _state: String= ""

    override fun _get_load() {
        _presenter_plan_list(this)._get_plan_list_load("o", _state, "", _page)
    }

    fun _get_other_plan_refresh(){
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() {
        _presenter_plan_list(this)._get_plan_list_refresh("o", _state, "")
    }

    override fun _get_plan_list(_result: Boolean, _interface_name: String, _model: PlanListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // A missing page number is treated as page 1.
        this._page= _page?: 1

        // A null list shows the error view and leaves the adapter untouched.
        if (_model.list==null){
            _data_error.visibility= View.VISIBLE
            _recycler_view?.visibility= View.GONE
            return
        }

        // Any page whose size differs from _HZ_PAGE_SIZE is treated as the last page and disables
        // load-more.
        if (_model.list?.size!= HttpRequestInterface._HZ_PAGE_SIZE)
            _smart_layout.isEnableLoadMore= false
        else{
            _smart_layout.isEnableLoadMore= true
            _hzkj_log("")
        }

        // The first response always creates the adapter; after that, a null _refresh is ignored,
        // true replaces the items and false appends them.
        if (_adapter== null){

            if (activity==null)
                return

            // set adapter
            _adapter= PlanListAdpater(false, activity!!, _model.list, R.layout.item_plan_list_layout_kt)
            _recycler_view.adapter= _adapter
        }else{
            if (_refresh== null)
                return

            if (_refresh== true)
                _adapter?.refresh(_model.list)
            else
                _adapter?.loadmore(_model.list)
        }

        // The empty view appears only when page 1 comes back with zero items.
        if (_page== null || _page!= 1 || _model?.list?.size!= 0){
            _recycler_view?.visibility= View.VISIBLE
            _data_error.visibility= View.GONE
        }else{
            _recycler_view?.visibility= View.GONE
            _data_error.visibility= View.VISIBLE
        }
    }

    override fun onDestroy() {

        if (_br_tag== true)
            _br_tag= false

        super.onDestroy()
    }
}
