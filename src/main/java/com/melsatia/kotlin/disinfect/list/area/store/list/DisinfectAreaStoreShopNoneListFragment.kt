/*
 * Lists store goods for one warehouse through a presenter and shows them in the RecyclerView
 * provided by RecyclerFragment. Refresh, search and load-more each call the presenter with the
 * current _wh_id, _type_id and _order_by, plus a fixed "0" argument; these fields are read at
 * request time. The presenter replies through _get_disinfect_area_store_shop_list. That callback
 * records the page and turns load-more on only after a full page. It creates the adapter on the
 * first non-empty result and later refreshes or appends to it.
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
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopListModel.ObjModel.ListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaStoreShopListInterface

class DisinfectAreaStoreShopNoneListFragment : RecyclerFragment(), ViewDisinfectAreaStoreShopListInterface {

	/**
	 * Overwritten from each result and sent back on the next load-more request.
	 */
	var _page: Int = 1

	private var _loading_util: LoadingUtil? = null
	private var _adapter: DisinfectAreaStoreShopListAdapter? = null
	var _wh_id:String = ""
	var _search_key:String = ""
	var _type_id:String = ""
	var _order_by = ""

	override fun _get_refresh_time(): Int {
		return 1200
	}

	override fun _get_load_time(): Int {
		return 1200
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		_loading_util = LoadingUtil()
	}

	/**
	 * Clearing _search_key makes later load-more pages follow the unfiltered list. When a dialog
	 * is requested but no activity is attached, the request itself is skipped too.
	 */
	fun _get_refresh_data(_show_dialog: Boolean){
		if(_show_dialog){
			if(activity == null){
				return
			}
			_loading_util?._get_dialog(activity!!, "loading")
		}
		_search_key = ""
		_presenter_disinfect_area_store_shop_list(this)._get_disinfect_area_store_shop_list_refresh(_wh_id,"","0",_type_id,_order_by)
	}

	/**
	 * The key is stored so that _get_load keeps paging within the same search. A null key becomes
	 * empty.
	 */
	fun _get_search_data(_param_search_key: String?){

		_search_key = _param_search_key?:""
		_presenter_disinfect_area_store_shop_list(this)._get_disinfect_area_store_shop_list_refresh(_wh_id,_search_key,"0",_type_id,_order_by)
	}

	override fun _get_load(){
		_presenter_disinfect_area_store_shop_list(this)._get_disinfect_area_store_shop_list_load(_wh_id,_search_key,"0",_type_id,_order_by,_page)
	}

	override fun _get_refresh() {
		_search_key = ""
		_presenter_disinfect_area_store_shop_list(this)._get_disinfect_area_store_shop_list_refresh(_wh_id,"","0",_type_id,_order_by)
	}

	override fun _get_data() {

	}

	override fun _get_disinfect_area_store_shop_list(_result: Boolean, _interface_name: String, _model: ArrayList<ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

		// The loading dialog is dismissed 1000 ms later, whatever the outcome of the request.
		Handler().postDelayed({_loading_util?._get_dialog_dismiss()}, 1000)

		// A null page falls back to 1.
		this._page = _page?:1

		// Load-more stays on only after a full page. For example, if _HZ_PAGE_SIZE were 10, a
		// 10-item result allows another load, and a 7-item result ends paging.
		if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
			_smart_layout.setEnableLoadMore(true)
			_hzkj_log("")
		}else{
			_smart_layout.setEnableLoadMore(false)
		}

		// Before any adapter exists, an empty result only shows the error view. The adapter is
		// then created by the first non-empty result, whatever the value of _refresh.
		if(_adapter == null){
			if(_model.size == 0){
				_data_error.visibility = View.VISIBLE
			}else{
				_data_error.visibility = View.GONE
				if(activity == null){
					return
				}
				_adapter = DisinfectAreaStoreShopListAdapter(0,activity!!,_model,R.layout.item_store_shop_list_layout)
				_recycler_view.adapter = _adapter
			}
		}else{
			// A null _refresh leaves the adapter untouched. The error view is updated on refresh
			// but not on load-more.
			if(_refresh != null){
				if(_refresh){
					_adapter?.refresh(_model)
					if(_model.size == 0){
						_data_error.visibility = View.VISIBLE
					}else{
						_data_error.visibility = View.GONE
					}
				}else{
					_adapter?.loadmore(_model)
				}
			}
		}
	}
}
