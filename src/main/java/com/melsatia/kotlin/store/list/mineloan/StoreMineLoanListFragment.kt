/*
 * One tab's loan list: it asks the store loan presenter for records filtered by _state and shows
 * them in the list from the base RecyclerFragment. _get_mine_loan_refresh and the base refresh
 * hook request a refresh for _state, while the load hook also sends _page. Every answer comes back
 * through _get_store_mine_loan_list, which updates paging, the adapter and the empty-state view.
 */
package com.melsatia.kotlin.store.list.mineloan

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_store_mine_loan_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreMineLoanListInterface

import java.util.ArrayList
import java.util.HashMap

class StoreMineLoanListFragment                                     :   RecyclerFragment()                                      ,
                                                                        ViewStoreMineLoanListInterface                          {

    /**
     * The state filter sent with every request. It stays empty until the activity sets it, and
     * empty is the value the all tab keeps.
     */
    var _state                                      =   ""
    private var _adapter                            :   StoreMineLoanListAdpater?                                      =   null
    /**
     * Holds the page last reported by the presenter and sends it back on load-more. Nothing here
     * advances it.
     */
    var _page                                       =   1
    private var _br_tag                             =   true

    override fun _get_load() {
        // Load-more asks for the current state and the stored page. The !! throws if the presenter
        // lookup returns null.
        _presenter_store_mine_loan_list(this)!!._get_mine_loan_list_load(_state , _page)
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh() {
        _presenter_store_mine_loan_list(this)!!._get_mine_loan_list_refresh(_state)
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_data() {

    }

    /**
     * Called by the activity. It stores the state first, so later base-class refreshes and loads
     * reuse it.
     */
    fun _get_mine_loan_refresh(_param_state : String){
        _state                                      =   _param_state
        _presenter_store_mine_loan_list(this)!!._get_mine_loan_list_refresh(_state)
    }

    override fun _get_store_mine_loan_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreMineLoanListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A null page from the presenter resets the stored page to 1.
        this._page                                      =   _page?:1
        // A full page of exactly _HZ_PAGE_SIZE rows means more may follow, so load-more is
        // enabled. Any shorter page, including an empty one, turns it off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        // The first answer builds the adapter from its rows, whether it was a refresh or a load.
        // If the fragment has no activity yet, the result is dropped and the empty view is left as
        // it was.
        if (_adapter == null){
            if (activity == null){
                return
            }
            _adapter                                =   StoreMineLoanListAdpater(activity!! , _model , R.layout.item_store_mine_loan_list_layout)
            _adapter?.set_item_add(true)
            _recycler_view.adapter                  =   _adapter
        }else{
            // An answer without a refresh flag is ignored here, and the empty-view update below is
            // skipped too.
            if (_refresh == null){
                return
            }
            if (_refresh){
                _adapter?.set_item_add(false)
                _adapter?.refresh(_model)
            }else{
                _adapter?.set_item_add(true)
                _adapter?.loadmore(_model)
            }
        }
        // _page here is the parameter, not the field. A null page therefore counts as not 1 and
        // keeps the empty view hidden, even though the field was set to 1. The view shows only for
        // an empty first page.
        if (_page == 1 && _adapter?.mList?.size == 0){
            _data_error.visibility                  =   View.VISIBLE
        }else{
            _data_error.visibility                  =   View.GONE
        }
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag                                 =   false
        }
        super.onDestroy()
    }

}
