/*
 * Shows a paged goods list for the store in _wh_id, with requests sent through the shared list
 * presenter and answers arriving in _get_disinfect_area_store_shop_list. Refresh, search and
 * load-more all pass _wh_id, the search key, _is_none, _type_id and _order_by, and load-more also
 * passes _page. The callback sets _page, switches load-more on or off, and builds, refreshes or
 * extends the adapter.
 */
package com.melsatia.kotlin.disinfect.list.area.store.list

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_disinfect_area_store_shop_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaStoreShopListInterface
import java.util.ArrayList
import java.util.HashMap

class DisinfectAreaStoreShopAlreadyListFragment : RecyclerFragment()
    ,ViewDisinfectAreaStoreShopListInterface{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private var _loading_util:LoadingUtil?=null



    var _wh_id=""
    /**
     * Restarts the list with no search key, passing the literal "1" where the other calls pass
     * _is_none; the dialog is requested only while the fragment is attached to an activity.
     */
    fun _get_refresh_data(_show_dialog:Boolean){
        if(_show_dialog){
            if(activity==null){return}
            _loading_util?._get_dialog(activity!!,"loading")
        }
        _search_key=""
        _presenter_disinfect_area_store_shop_list._get_disinfect_area_store_shop_list_refresh(_wh_id,"","1",_type_id,_order_by)
    }

    //自定义搜索
    var _search_key=""
    fun _get_search_data(_param_search_key:String?){
        // A null key becomes empty. It is kept for this request and for loading later pages,
        // until a refresh clears it.
        _search_key=_param_search_key?:""
        _presenter_disinfect_area_store_shop_list._get_disinfect_area_store_shop_list_refresh(_wh_id,_search_key,_is_none,_type_id,_order_by)
    }


    override fun _get_load() {
        // Reuses _search_key and the _page that the last callback stored.
        _presenter_disinfect_area_store_shop_list._get_disinfect_area_store_shop_list_load(_wh_id,_search_key,_is_none,_type_id,_order_by,_page)
    }

    override fun _get_refresh() {
        _search_key=""
        _presenter_disinfect_area_store_shop_list._get_disinfect_area_store_shop_list_refresh(_wh_id,"",_is_none,_type_id,_order_by)
    }

    override fun _get_data() {

    }


    override fun _get_disinfect_area_store_shop_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectAreaStoreShopListModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // The loading dialog is dismissed one second after any result, whether it succeeded or
        // not.
        Handler().postDelayed({
            _loading_util?._get_dialog_dismiss()
        },1000)
        this._page=_page?:1
        // Only a full page, whose size equals HZ_PAGE_SIZE, keeps load-more on; a shorter or empty
        // page turns it off.
        if (_model.size==HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.isEnableLoadMore = true
            _hzkj_log("")
        } else {
            _smart_layout.isEnableLoadMore = false
        }
        // An empty first result only shows the error view and leaves _adapter null, so the next
        // result takes this branch again.
        if(_adapter==null){
            if(_model.size==0){
                _data_error.visibility=View.VISIBLE
            }else{
                _data_error.visibility=View.GONE
                // An _is_none of "1" becomes type 1, which gives clickable spec rows; without an
                // activity, the adapter is not built.
                _adapter=DisinfectAreaStoreShopListAdapter(_is_none.toInt(),activity?:return,_model,R.layout.item_store_shop_list_layout)
                _recycler_view.adapter=_adapter
            }
        }else{
            // A null _refresh changes nothing; true replaces the rows and false appends a page.
            if(_refresh!=null){
                if(_refresh){
                    _adapter?.refresh(_model)
                    if(_model.size==0){
                        _data_error.visibility=View.VISIBLE
                    }else{
                        _data_error.visibility=View.GONE
                    }
                }else{
                    _adapter?.loadmore(_model)
                }
            }
        }
    }



    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }


    private var _adapter: DisinfectAreaStoreShopListAdapter?=null

    var _page=1

    var _is_none="1"
    var _type_id=""
    var _order_by=""
}
