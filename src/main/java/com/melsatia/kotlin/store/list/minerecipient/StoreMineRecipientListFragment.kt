/*
 * Shows one tab's list of recipient forms in a RecyclerFragment, asking
 * _presenter_store_mine_loan_list for pages filtered by _state. The activity sets _state through
 * _get_mine_recipient_refresh, and pull-to-refresh and load-more then reuse it, with load-more
 * also sending _page. Every result comes back through _get_store_mine_loan_list. On the first
 * response that method creates the adapter; after that it replaces or appends items, toggles
 * load-more and shows or hides the empty view.
 */
package com.melsatia.kotlin.store.list.minerecipient

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_store_mine_loan_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreMineLoanListInterface

class StoreMineRecipientListFragment : RecyclerFragment(), ViewStoreMineLoanListInterface {
    private var _adapter: StoreMineRecipientListAdpater? = null
    private var _br_tag = true
    var _state = ""

    /**
     * 请求页码
     */
    var _page = 1


    override fun _get_load() {
        _presenter_store_mine_loan_list(this)._get_mine_recipient_list_load(_state, _page)
    }

    /**
     * Stores the state first so that later _get_refresh and _get_load calls from the base class
     * keep filtering by it.
     */
    fun _get_mine_recipient_refresh(_param_state: String) {
        _state = _param_state
        _presenter_store_mine_loan_list(this)._get_mine_recipient_list_refresh(_state)
    }

    override fun _get_refresh() {
        _presenter_store_mine_loan_list(this)._get_mine_recipient_list_refresh(_state)
    }

    override fun _get_store_mine_loan_list(
            _result: Boolean,
            _interface_name: String,
            _model: ArrayList<StoreMineLoanListModel.MsgModel.ObjModel.ListModel>,
            _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?
    ) {
        // The parameter shadows the field, and the response's page number is saved for the next
        // load-more request, defaulting to 1 when absent.
        this._page = _page ?: 1
        // With a page size of N, exactly N items enable load-more and any smaller count disables
        // it.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter == null) {
            // With no host activity the result is dropped and _adapter stays null, so the next
            // response tries to create the adapter again.
            if (activity == null) return
            _adapter = StoreMineRecipientListAdpater(
                    activity!!, _model,
                    R.layout.item_store_mine_loan_list_layout
            ).apply { this.set_item_add(true) }
            _recycler_view.adapter = _adapter
        } else {
            // Once the adapter exists, a response with no refresh flag changes nothing, not even
            // the empty view below.
            if (_refresh == null) return
            if (_refresh) {
                _adapter?.set_item_add(false)
                _adapter?.refresh(_model)
            } else {
                _adapter?.set_item_add(true)
                _adapter?.loadmore(_model)
            }
        }
        // The empty view appears only for an empty first page; a later page, even an empty one,
        // falls through and hides it.
        if (_page != null && _page == 1) {
            if (_adapter?.mList?.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            }
        }
        _data_error.visibility = View.GONE
    }

    override fun _get_data() {
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }

    override fun _get_load_time() = 1000
    override fun _get_refresh_time() = 1000


}
