/*
 * Lists a store's goods for a recipient order and pages through them with the store add-shop
 * presenter. The filter state (_order_id, _store_id, _search_key, _type_id, _order_by) lives in
 * fields and is sent with every request. Refresh and search call the refresh request with no page,
 * while _get_load also sends _page. Every answer arrives in _get_shop_list, which stores the
 * returned page, turns load-more on only after a full page, and then creates the adapter,
 * refreshes it or appends to it.
 */
package com.melsatia.kotlin.store.add.shop.recipient

import android.os.Bundle
import android.os.Handler
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_store_add_shop_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

import java.util.ArrayList
import java.util.HashMap

class StoreRecipientAddShopListFragment : RecyclerFragment(), ViewStoreShopListInterface {

    private var _loading_util: LoadingUtil? = null

    //当前页数
    var _page = 1

    //店铺id
    var _store_id = ""
    //搜索key
    var _search_key = ""
    //分类id
    var _type_id = ""
    //排序
    var _order_by = ""

    var _order_id: String = ""

    /**
     * This must run before _get_refresh_data. While _loading_util is still null, the ?. call there
     * shows no dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _loading_util = LoadingUtil()
    }

    override fun _get_data(){

    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    fun _get_refresh_data(){

        // Returns while detached, because the dialog needs the host activity.
        activity ?: return

        _loading_util?._get_dialog(activity!!, "loading")

        val presenter = _presenter_store_add_shop_list(this)
        presenter._get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
    }

    public fun _get_search_data(_param_search_key: String?) {

        // A null or empty key clears the previous search and reloads the list; unlike a
        // refresh, it shows no loading dialog.
        if (_param_search_key.isNullOrEmpty() == false) {

            _search_key = _param_search_key ?: ""

            val presenter = _presenter_store_add_shop_list(this)
            presenter._get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
        } else {

            _search_key = ""

            val presenter = _presenter_store_add_shop_list(this)
            presenter._get_shop_recipient_add_list_refresh(_order_id, _search_key, _store_id, _type_id, _order_by)
        }
    }

    /**
     * _page is the value the last _get_shop_list stored, and it is the initial 1 before any
     * response.
     */
    override fun _get_load(){

        val presenter = _presenter_store_add_shop_list(this)
        presenter._get_shop_recipient_add_list_load(_order_id, _search_key, _store_id, _type_id, _order_by, _page)
    }

    private var _adapter: StoreRecipientAddShopListAdapter? = null

    /**
     * 接收店铺商品列表返回值
     */
    override fun _get_shop_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {

        // The dismissal is posted 1000 ms later on the calling thread's looper. It happens whether
        // or not the request succeeded, because _result is never checked.
        Handler().postDelayed({
            _loading_util?._get_dialog_dismiss()
        }, 1000)

        //更新页数
        this._page = _page ?: 1

        //整页数据时允许上拉加载更多，否则关闭
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            // For example, if HZ_PAGE_SIZE were 10, a page of 10 items keeps load-more on and a
            // page of 7 turns it off.
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        // On the first response, an empty list shows the error view and returns with _adapter
        // still null, so the next response takes this branch again.
        if (_adapter == null) {

            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE
            }

            activity ?: return

            _adapter = StoreRecipientAddShopListAdapter(
                _order_id,
                activity,
                _model,
                R.layout.item_store_shop_list_layout
            )
            _recycler_view.adapter = _adapter

        } else {
            // With an existing adapter, a _refresh of true replaces the data, false appends to it,
            // and null changes nothing.
            if (_refresh == true) {
                //刷新

                _adapter?.refresh(_model)

                // The adapter is emptied first, and then the error view is shown over it.
                if (_model.size == 0) {
                    _data_error.visibility = View.VISIBLE
                    return
                } else {
                    _data_error.visibility = View.GONE
                }
            } else if (_refresh == false) {
                //加载更多

                _adapter?.loadmore(_model)
            }
        }
    }
}
