/*
 * Shows the purchase application list with pull-to-refresh and load-more, and both requests go
 * through the purchase list presenter with 0 as the first argument. The callback
 * _get_purchase_list turns load-more on or off based on the page size. It creates the adapter on
 * the first non-empty result and afterwards refreshes or appends. _page keeps the page number from
 * the last callback for the next load.
 */
package com.melsatia.kotlin.purchase.app.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_purchase_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseListInterface

class PurchaseListFragment : RecyclerFragment(), ViewPurchaseListInterface {
    private var _adapter : PurchaseListAdpater? = null

    /**
     * This is public and is overwritten by every callback.
     */
    var _page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_purchase_list(this)._get_purchase_list_load(0, _page)
    }

    override fun _get_refresh() {
        _presenter_purchase_list(this)._get_purchase_list_refresh(0)
    }

    override fun _get_purchase_list(
            _result: Boolean,
            _interface_name: String,
            _model: ArrayList<PurchaseListModel.MsgModel.ObjModel.ListModel>,
            _error: String?,
            _page: Int?,
            _refresh: Boolean?,
            _other: HashMap<String, Any>?) {
        this._page = _page?:1
        // A full page means more rows may follow. A shorter page turns load-more off.
        if(_model.size == HttpRequestInterface.HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        // Only the first non-empty result builds the adapter. Every later result, including
        // refreshes, goes to the existing adapter.
        if(_adapter == null){
            // An empty result shows _data_error only while no adapter exists. Once the adapter
            // exists, an empty refresh is passed to refresh without showing the error view.
            if(_model.size == 0){
                _data_error.visibility = View.VISIBLE
                return
            }
            _data_error.visibility = View.GONE
            // With no attached activity the adapter stays null, so the next callback tries to
            // build it again.
            activity?.let {
                _adapter = PurchaseListAdpater(it, _model, R.layout.fragment_purchase_list_layout)
                _recycler_view.adapter = _adapter
            }
        }else{
            // When the adapter already exists, a result with a null _refresh is ignored.
            if(_refresh!=null){
                if(_refresh!!){
                    _adapter?.refresh(_model)
                }else{
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

    override fun _get_load_time(): Int = 1200

    override fun _get_refresh_time(): Int = 1200
}
