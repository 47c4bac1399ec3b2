/*
 * Shows a paged list of child observation cases inside a RecyclerFragment. _get_data starts an
 * automatic refresh, and the refresh and load callbacks (_get_refresh and _get_load) send requests
 * to the presenter. The presenter answers in _get_observe_list, which stores the page number,
 * turns load-more on or off, creates or updates the adapter and toggles the empty view. A search
 * key is kept so that loading more pages of a search keeps that search, while either refresh path
 * clears it.
 */
package com.melsatia.kotlin.observe.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_observe_child_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveListModel
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveListInterface

class ObserveChildListFragment : RecyclerFragment(), ViewObserveListInterface {

    private var _adapter: ObserveListAdpater? = null
    var _page = 1
    /**
     * Set by _get_search_data, cleared by both refresh paths, and sent only with load-more
     * requests.
     */
    var _search_key = ""

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        // Sends the page number stored by the last callback together with the current search key.
        _presenter_observe_child_list(this)._get_observe_child_list_load(_search_key, "", "", "", "", "", "", _page)
    }

    /**
     * Does the same as _get_refresh but is public; the list activity's broadcast receiver calls
     * it.
     */
    fun _get_observe_child_refresh() {
        _search_key = ""
        _presenter_observe_child_list(this)._get_observe_child_list_refresh("", "", "", "", "", "", "")
    }

    fun _get_search_data(_search_key: String?) {
        // A null key is stored as "", and "" is also what the request receives.
        this._search_key = _search_key ?: ""
        _presenter_observe_child_list(this)._get_observe_child_list_refresh(
            _search_key ?: "", "", "",
            "", "", "", ""
        )
    }

    override fun _get_refresh() {
        _search_key = ""
        _presenter_observe_child_list(this)._get_observe_child_list_refresh("", "", "", "", "", "", "")
    }

    override fun _get_observe_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<ObserveListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?, _other: HashMap<String, Any>?
    ) {
        this._page = _page ?: 1
        // Only a full page keeps load-more enabled. For example, with a page size of 20, receiving
        // 20 items leaves it on and receiving 13 turns it off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter == null) {
            // The first response creates the adapter, whatever the refresh flag says. If the
            // fragment has no activity, the method returns before the empty view is updated.
            _adapter = ObserveListAdpater(activity ?: return, _model, R.layout.fragment_observe_list_item_layout_kt)
            _recycler_view.adapter = _adapter
        } else {
            // A null refresh flag returns early, which also skips the empty-view update.
            _refresh ?: return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }
        // The empty view appears only when page 1 comes back empty; an empty later page keeps the
        // rows already shown.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }

    private var _br_tag = true
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }


    override fun _get_load_time(): Int = 1000

    override fun _get_refresh_time(): Int = 1000
}
