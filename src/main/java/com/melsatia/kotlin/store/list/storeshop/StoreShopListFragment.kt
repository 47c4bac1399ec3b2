/*
 * Shows a paged list of store goods filtered by search key, store id, type id and sort order.
 * Refresh, load-more and search send these fields to the store shop list presenter. Results come
 * back through _get_shop_list, the only place where the adapter is created or updated. The first
 * non-empty result builds StoreShopListAdapter, and later results replace or append rows depending
 * on the refresh flag. The loading dialog made in onCreate is shown only by _get_refresh_data and
 * is dismissed one second after any result arrives.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.os.Bundle
import android.os.Handler
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_store_shop_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

class StoreShopListFragment : RecyclerFragment(),ViewStoreShopListInterface {


    // 参数
    // 页数
    var _page = 1
    // 商家id
    var _store_id = ""
    // 搜索的key
    var _search_key = ""
    // 分类id
    var _type_id = ""
    // 排序
    var _order_by = ""

    // 列表
    private var _adapter : StoreShopListAdapter ? = null

    private var _loading_util : LoadingUtil ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog helper exists only after onCreate, so earlier show or dismiss calls find it
        // null and do nothing.
        _loading_util = LoadingUtil()
    }


    // 获取刷新数据
    fun _get_refresh_data(_show_dialog : Boolean){
        if(_show_dialog){
            // Showing the dialog needs an attached activity; when detached, the method returns
            // before any request is sent.
            if(activity==null) return
            _loading_util?._get_dialog(activity!!,"loading")
        }
        _presenter_store_shop_list(this)._get_shop_list_refresh(
            _search_key,_store_id,_type_id,_order_by
        )
    }

    // 搜索数据
    fun _get_search_data(_param_search_key : String ? ){
        // 搜索的关键字
        _search_key = _param_search_key.orEmpty()
        // 获取数据
        _presenter_store_shop_list(this)._get_shop_list_refresh(
            _search_key,_store_id,_type_id,_order_by
        )
    }

    override fun _get_data() {

    }

    override fun _get_load() {
        // Load-more sends the page stored from the last response, while refresh and search send no
        // page at all.
        _presenter_store_shop_list(this)._get_shop_list_load(
                _search_key,_store_id,_type_id,_order_by,_page
        )
    }

    override fun _get_refresh() {
        _presenter_store_shop_list(this)._get_shop_list_refresh(
            _search_key,_store_id,_type_id,_order_by
        )
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    /**
     * 获取商店列表
     */
    override fun _get_shop_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        // Dismissal waits 1000 ms on a Handler tied to the calling thread's looper and runs
        // whether the request succeeded or not.
        Handler().postDelayed(object : Runnable{
            override fun run() {
                _loading_util?._get_dialog_dismiss()
            }
        },1000)

        // A null page in the response resets the stored page to 1.
        this._page = _page ?: 1

        // SetList
        if(_model.size== HttpRequestInterface._HZ_PAGE_SIZE){
            // Load-more stays enabled only when this batch filled a whole page; with a page size
            // of 10, a batch of 7 disables it.
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        if(_adapter==null){
            // With no adapter yet, an empty first result only shows the empty view and returns, so
            // the next result is again handled as the first one.
            if(_model.size==0){
                _data_error.visibility = View.VISIBLE
                return
            }else{
                _data_error.visibility = View.GONE
            }
            // Building the adapter needs the activity as context; when detached, the result is
            // dropped.
            if(activity==null) return
            _adapter = StoreShopListAdapter(activity,_model,R.layout.item_store_shop_list_layout)
            _recycler_view.adapter = _adapter
        }else if(_refresh != null){
            // Once an adapter exists, a null refresh flag drops the result, true replaces the list
            // and toggles the empty view, and false appends without touching the empty view.
            if (_refresh) {
                _adapter?.refresh(_model)
                if(_model.size==0){
                    _data_error.visibility = View.VISIBLE
                    return
                }else{
                    _data_error.visibility = View.GONE
                }
            } else {
                _adapter?.loadmore(_model)
            }
        }
    }
}
