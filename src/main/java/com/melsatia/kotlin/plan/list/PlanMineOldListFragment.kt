/*
 * Paged plan list built on RecyclerFragment, whose pull-to-refresh layout drives _get_refresh and
 * _get_load. Both send "m", _state and an empty date, and load also sends _page. Replies come to
 * _get_plan_list, which stores the page, turns load-more on or off by page size, creates or
 * updates a single adapter, and switches between the list and the error view.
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

@Suppress(
    "UNUSED_PARAMETER",
    "RedundantOverride"
)
class PlanMineOldListFragment : RecyclerFragment(), ViewPlanListInterface {

    private var _adapter: PlanListAdpater? = null
    var _page = 1
    private var _br_tag = true

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * Starts by triggering the refresh layout rather than calling the presenter, so the first
     * fetch goes through _get_refresh.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_plan_list(this)._get_plan_list_load("m", _state, "", _page)
    }

    fun _get_mine_plan_refresh() {
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() {
        _presenter_plan_list(this)._get_plan_list_refresh("m", _state, "")
    }

    var _state = ""
    override fun _get_plan_list(
        _result: Boolean,
        _interface_name: String,
        _model: PlanListModel.MsgModel.ObjModel,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // Page from the reply, 1 when null; the next _get_load sends it.
        this._page = _page ?: 1
        if (_model.list == null) {
            _data_error.visibility = View.VISIBLE
            _recycler_view?.visibility = View.GONE
            return
        }
        // Only a full page of exactly _HZ_PAGE_SIZE items allows another load; any shorter reply
        // turns load-more off.
        if (_model.list.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        // The first reply creates the adapter; with no activity it returns before anything is
        // shown.
        if (_adapter == null) {
            if (activity == null) {
                return
            }
            _adapter = PlanListAdpater(
                true,
                requireActivity(),
                _model.list,
                R.layout.item_plan_list_layout_kt
            )
            _recycler_view.adapter = _adapter
        } else {
            // True routes to refresh and false to loadmore; a null _refresh returns before the
            // visibility update.
            when (_refresh) {
                null -> return
                true -> _adapter?.refresh(_model.list)
                else -> _adapter?.loadmore(_model.list)
            }
        }
        // _page here is the parameter, not the field; only an empty first page swaps in the error
        // view.
        if (_page != null && _page == 1 && _model.list.size == 0) {
            _recycler_view?.visibility = View.GONE
            _data_error.visibility = View.VISIBLE
            return
        }
        _recycler_view?.visibility = View.VISIBLE
        _data_error.visibility = View.GONE
    }
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
