/*
 * Shows a paged list of tasks and hands row taps to HandleAppNoneListAdpater. The RecyclerFragment
 * hooks for refresh and load more call the handle-list presenter. The presenter answers through
 * _get_handle_list with the rows, a page number and a refresh flag. That callback stores the page,
 * turns load more on or off, creates or updates the adapter and toggles the empty-data view.
 */
package com.melsatia.kotlin.handle.apps.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_handle_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

class HandleAppNoneListFragment: RecyclerFragment(), ViewHandleListInterface {
    private var _br_tag: Boolean = true
    private var _adapter: HandleAppNoneListAdpater? = null
    var _page = 1

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_data() {
        // The first load is started through the layout's autoRefresh instead of a direct presenter
        // call.
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        // Passes the page number stored by the last _get_handle_list callback.
        _presenter_handle_list(this)._get_handle_none_list_load(_page)
    }

    /**
     * Public entry point that performs the same refresh request as _get_refresh.
     */
    fun _get_handle_refresh() {
        _presenter_handle_list(this)._get_handle_none_list_refresh()
    }

    override fun _get_refresh() {
        _presenter_handle_list(this)._get_handle_none_list_refresh()
    }

    override fun _get_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A null page from the presenter resets the stored page to 1.
        this._page = _page ?: 1

        // Only a page filled exactly to _HZ_PAGE_SIZE keeps load more enabled. If the size were
        // 20, then 20 rows enable it and 7 rows disable it.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        if (_adapter == null) {
            // The first response creates the adapter from this list whatever the refresh flag
            // says. If the activity is gone, the method returns before the empty view is updated.
            _adapter = HandleAppNoneListAdpater(activity ?: return, _model, R.layout.fragment_handle_app_none_item_layout_kt)
            _recycler_view.adapter = _adapter
        } else {
            // After the adapter exists, a null refresh flag ends the call and leaves both the rows
            // and the empty view unchanged.
            if (_refresh == null) {
                return
            } else {
                if (_refresh) {
                    _adapter?.refresh(_model)
                } else {
                    _adapter?.loadmore(_model)
                }
            }
        }

        // The empty-data view appears only for an empty first page. An empty later page keeps the
        // rows already shown.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }

        super.onDestroy()
    }
}
