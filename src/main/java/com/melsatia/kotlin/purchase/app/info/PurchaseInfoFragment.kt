/*
 * Shows one purchase application's details and its handling records in a recycler list. A refresh
 * first asks the info presenter for the record by _purchase_info_id. _get_purchase_info then
 * stores that model and its inst_id and asks the handle-list presenter for the first page.
 * _get_purchase_handle_list builds the adapter, passing the info model and a placeholder item at
 * index 0 for the header, or hands later pages to the existing adapter. _set_param_id must run
 * before the first refresh, and _page keeps the last page number returned for _get_load.
 */
package com.melsatia.kotlin.purchase.app.info

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_purchase_handle_list
import hzkj.hzkj_data_library.base.global._presenter_purchase_info
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface

class PurchaseInfoFragment : RecyclerFragment(), ViewPurchaseInfoInterface, ViewPurchaseHandleListInterface {

    private var _purchase_info_model: PurchaseInfoModel.MsgModel.ObjModel? = null

    private var _adapter : PurchaseInfoAdpater? = null

    private var _purchase_info_id = 0
    private var _purchase_inst_id = 0
    private var _page = 1

    override fun _get_purchase_info(_result: Boolean, _interface_name: String, _model: PurchaseInfoModel.MsgModel.ObjModel?, _error: String?) {
        _purchase_info_model = _model
        // The inst_id from the fetched record replaces the one given to _set_param_id. A null
        // model gives 0.
        _purchase_inst_id = _purchase_info_model?.inst_id?:0
        _presenter_purchase_handle_list(this)._get_purchase_handle_list_refresh(_purchase_inst_id)
    }

    override fun _get_purchase_handle_list(_result: Boolean, _interface_name: String,
                                           _model: ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?,
                                           _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A null _refresh makes this callback do nothing, so the load-more state and the adapter
        // stay as they were.
        if (_refresh != null) {
            // the first page gets an empty item in front for the header
            if(_page != null && _page == 1){
                _model.add(0, PurchaseHandleListModel.MsgModel.ObjModel.ListModel())
            }
            // A null page is stored as 1, so the next _get_load asks from page 1.
            this._page = _page?:1
            // On page 1 the header placeholder is not counted, so only returned rows are compared
            // with HZ_PAGE_SIZE.
            if((if(_page == 1) _model.size - 1 else _model.size) == HttpRequestInterface.HZ_PAGE_SIZE){
                // Suppose page 1 returns exactly HZ_PAGE_SIZE rows. The list then holds
                // HZ_PAGE_SIZE + 1 items, the comparison uses HZ_PAGE_SIZE, and load-more is
                // turned on.
                _smart_layout.setEnableLoadMore(true)
                _hzkj_log("")
            }else{
                _smart_layout.setEnableLoadMore(false)
            }
            // A refresh always builds a new adapter, so the header gets the latest
            // _purchase_info_model. Only non-refresh pages reach the else branch.
            if(_adapter == null || _refresh){
                // An empty result shows _data_error and returns, and any existing adapter is left
                // in place.
                if(_model.size == 0){
                    _data_error.visibility = View.VISIBLE
                    return
                }
                _data_error.visibility = View.GONE
                // With no attached activity the adapter stays null, so the next callback tries to
                // build it again.
                activity?.let {
                    _adapter = PurchaseInfoAdpater(_purchase_info_model,
                            it, _model, R.layout.fragment_purchase_info_layout)
                    _recycler_view.adapter = _adapter
                }
            }else{
                if(_refresh){
                    _adapter?.refresh(_model)
                }else{
                    // Later pages are appended to the rows already shown.
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

    /**
     * The instance id set here is only used until _get_purchase_info replaces it with the fetched
     * value.
     */
    fun _set_param_id(_param_purchase_info_id: Int, _param_purchase_inst_id: Int) {
        _purchase_info_id = _param_purchase_info_id
        _purchase_inst_id = _param_purchase_inst_id
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    /**
     * Passes the page number stored by the last callback. How that number advances is decided by
     * the presenter.
     */
    override fun _get_load() {
        _presenter_purchase_handle_list(this)._get_purchase_handle_list_load(_purchase_inst_id, _page)
    }

    override fun _get_refresh() {
        // A refresh starts with the info record, not the list. The list request follows in
        // _get_purchase_info, so the header data is always loaded before the rows.
        _presenter_purchase_info(this)._get_purchase_info(_purchase_info_id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_load_time(): Int = 1200

    override fun _get_refresh_time(): Int = 1200
}
