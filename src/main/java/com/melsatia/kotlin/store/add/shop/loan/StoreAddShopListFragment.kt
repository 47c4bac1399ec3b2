/*
 * Shows the goods list that can be added to an order, fetched through the presenter from
 * _presenter_store_add_shop_list with the filters held in the public fields. Full reloads come
 * from _get_refresh_data, _get_search_data and _get_refresh; _get_load asks for the next batch
 * using _page. Each result comes back through _get_shop_list. That method closes the loading
 * dialog, stores the page number, and turns load-more on or off. It creates the adapter on the
 * first non-empty result, then replaces or appends rows on later results. onCreate must run before
 * _get_refresh_data, or no loading dialog is shown.
 */
package com.melsatia.kotlin.store.add.shop.loan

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
import hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop.PresenterStoreShopListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

class StoreAddShopListFragment: RecyclerFragment(), ViewStoreShopListInterface {

    /**
     * The page number last reported by _get_shop_list, sent unchanged with the next load-more
     * request.
     */
    var _page = 1
    var _store_id: String = ""
    /**
     * Kept between calls, so refreshes and load-more after a search stay filtered until
     * _get_search_data receives an empty key.
     */
    var _search_key: String = ""
    var _type_id: String = ""
    var _order_by: String = ""
    var _order_id: String = ""

    private var _adapter: StoreAddShopListAdapter? = null

    private var _loading_util: LoadingUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _loading_util = LoadingUtil()
    }


    // 显示加载框并刷新数据
    fun _get_refresh_data(){
        if(activity != null) {
            if(_loading_util != null)
                _loading_util!!._get_dialog(activity!!, "loading")

            var _pssli: PresenterStoreShopListInterface = _presenter_store_add_shop_list(this)
            _pssli._get_shop_add_list_refresh(
                _order_id?:"", _search_key, _store_id, _type_id, _order_by)
        }
    }

    // 搜素数据
    fun _get_search_data(_param_search_key: String?){
        // A null or empty key clears an earlier search key and reloads the full list.
        if(_param_search_key != null && !_param_search_key.isNullOrEmpty()){

            _search_key = _param_search_key

            var _pssli: PresenterStoreShopListInterface = _presenter_store_add_shop_list(this)
            _pssli._get_shop_add_list_refresh(
                _order_id?:"", _search_key, _store_id, _type_id, _order_by)
        }else{

            _search_key = ""

            var _pssli: PresenterStoreShopListInterface = _presenter_store_add_shop_list(this)
            _pssli._get_shop_add_list_refresh(
                _order_id?:"", _search_key, _store_id, _type_id, _order_by)
        }
    }


    override fun _get_data() {
    }

    override fun _get_refresh() {
        var _pssli: PresenterStoreShopListInterface = _presenter_store_add_shop_list(this)
        _pssli._get_shop_add_list_refresh(
            _order_id?:"", _search_key, _store_id, _type_id, _order_by)
    }

    override fun _get_load() {
        var _pssli: PresenterStoreShopListInterface = _presenter_store_add_shop_list(this)
        _pssli._get_shop_add_list_load(
            _order_id?:"", _search_key, _store_id, _type_id, _order_by, _page)
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    override fun _get_shop_list(
        _result: Boolean, _interface_name: String,
        _model: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
        _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?
    ) {
        // The no-argument Handler uses the calling thread's Looper, so this callback must run on a
        // thread that has one. The dialog closes 1000 ms after the result arrives.
        Handler().postDelayed({
            if(_loading_util != null)
                _loading_util!!._get_dialog_dismiss()
        }, 1000)


        // 页码数据
        this._page = _page?:1

        // Load-more is enabled only when exactly a full page arrived. A shorter page is taken as
        // the last one, and so is an empty page.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)

            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        // On a first result that is empty, the error view is shown and the adapter stays null, so
        // the next result takes this branch again.
        if(_adapter == null){

            if(_model.size == 0){
                _data_error.setVisibility(View.VISIBLE)

                return
            }else{
                _data_error.setVisibility(View.GONE)
            }

            // With no activity, the adapter is not created and the rows are dropped, although the
            // error view has already been hidden.
            if(activity == null)
                return

            _adapter = StoreAddShopListAdapter(
                _order_id, activity!!, _model, R.layout.item_store_shop_list_layout)
            _recycler_view.setAdapter(_adapter)
        }else{

            // When _refresh is null, the existing adapter is left unchanged.
            if(_refresh != null){

                if(_refresh){
                    // Rows are replaced before the size check, so an empty refresh clears the list
                    // and then shows the error view.
                    _adapter?.refresh(_model)
                    if(_model.size == 0){
                        _data_error.setVisibility(View.VISIBLE)

                        return
                    }else{
                        _data_error.setVisibility(View.GONE)
                    }
                }else {
                    // Appended batches never change the error view's visibility.
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

}
