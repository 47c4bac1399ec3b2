/*
 * Shows the shopping cart as a list. A refresh, started from the base-class hook or from either
 * public refresh method, asks the cart presenter for the items, and the presenter answers through
 * _get_store_buycart_list. That callback records the page and turns load-more on or off. It then
 * switches between the list and the empty view, copies the select-all flag onto every item and its
 * spec goods, and builds a new adapter. _all_select is the state shared between the refresh
 * methods and the callback, so it must be set before the request goes out.
 */
package com.melsatia.kotlin.store.list.buycart

import android.content.Context
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_store_buycart_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreBuyCartListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreBuyCartListInterface

class StoreBuyCartListFragment : RecyclerFragment(), ViewStoreBuyCartListInterface {

    private var _loading_util: LoadingUtil? = null

    /**
     * Points at the list shown by the current adapter. Each callback clears it first, and it stays
     * empty when no items arrive or the fragment has no activity.
     */
    var _param_model_list: ArrayList<StoreBuyCartListModel.MsgModel.ObjModel> = ArrayList()

    var _page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _loading_util = LoadingUtil()
    }

    /**
     * Read only when the presenter callback runs. The plain refresh resets it to false, so
     * reloaded items come back unselected.
     */
    var _all_select: Boolean = false
    override fun _get_refresh() {
        _presenter_store_buycart_list(this)._get_store_buycart_list()
    }

    private var _adapter: StoreBuyCartListAdapter? = null

    override fun _get_data() {

    }

    override fun _get_load() {
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    /**
     * Used for an ordinary reload. Any select-all state chosen earlier is dropped.
     */
    fun _get_refresh_data() {
        _all_select = false
        _presenter_store_buycart_list(this)._get_store_buycart_list()
    }

    /**
     * Reloads and then forces one selection state on everything. For example, true marks every
     * item and every spec good as selected once the list arrives.
     */
    fun _get_refresh_select_data(_param_all_select: Boolean) {
        _all_select = _param_all_select
        _presenter_store_buycart_list(this)._get_store_buycart_list()
    }

    override fun _get_store_buycart_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreBuyCartListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A null page from the presenter falls back to 1.
        this@StoreBuyCartListFragment._page = _page ?: 1
        this@StoreBuyCartListFragment._param_model_list.clear()
        // Load-more is allowed only when exactly _HZ_PAGE_SIZE items came back. A shorter list is
        // treated as the last page.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        if (_model.size == 0) {
            _recycler_view.setVisibility(View.GONE)
            _data_error.setVisibility(View.VISIBLE)
        } else {
            _recycler_view.setVisibility(View.VISIBLE)
            _data_error.setVisibility(View.GONE)
            // Without an attached activity there is no Context for the adapter, so the list is
            // left without a new adapter.
            if (activity != null) {
                // Apply the current select-all state to every item and its spec goods
                if (_all_select) {
                    for(i in 0 until _model.size) {
                        _model.get(i).select = true
                        for(itt in 0 until _model.get(i).spec_goods.size) {
                            _model.get(i).spec_goods.get(itt).select = true
                        }
                    }
                } else {
                    for(i in 0 until _model.size) {
                        _model.get(i).select = false
                        for(itt in 0 until _model.get(i).spec_goods.size) {
                            _model.get(i).spec_goods.get(itt).select = false
                        }
                    }
                }
                // A new adapter is built on every callback rather than refreshing the old one, so
                // scroll and row state start over.
                _adapter = StoreBuyCartListAdapter(activity as Context, _model, R.layout.item_store_buycart_list_layout)
                _recycler_view.setAdapter(_adapter)
                // Keeps the adapter's mList when it is an ArrayList of this type; otherwise an
                // empty list is kept.
                this@StoreBuyCartListFragment._param_model_list = (_adapter?.mList as? ArrayList<StoreBuyCartListModel.MsgModel.ObjModel>) ?: ArrayList()
            }
        }
    }
}
