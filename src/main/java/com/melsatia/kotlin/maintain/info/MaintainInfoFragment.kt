/*
 * Loads one maintenance request and its handling records into a refreshable list. A refresh first
 * asks for the request by _purchase_info_id. Its callback stores the model, takes the request's
 * inst_id and asks for the first page of handling records. The handle-list callback puts a blank
 * entry at position 0 so the adapter draws the request header there, decides whether more pages
 * can load, and then either builds a new adapter or appends to the current one. _set_param_id must
 * be called before the first refresh, since both ids start at 0.
 */
package com.melsatia.kotlin.maintain.info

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

//维修详情-Fragment
class MaintainInfoFragment : RecyclerFragment(), ViewPurchaseInfoInterface, ViewPurchaseHandleListInterface {

    //数据变量--数据模型
    private var _purchase_info_model: PurchaseInfoModel.MsgModel.ObjModel? = null

    //数据变量--采购信息id
    private var _purchase_info_id = 0

    //数据变量--采购申请id
    private var _purchase_inst_id = 0

    //数据变量--适配器
    private var _adapter: MaintainInfoAdpater? = null
    //列表处理人-页数

    private var _page = 1

/**************************************************************************************************/

    /* 重写父类方法 */

    //生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

/**************************************************************************************************/

    /* 实现父类方法 */

    //加载数据
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    //刷新数据
    override fun _get_refresh() {
        // Only the request is fetched here; the handling list follows from the _get_purchase_info
        // callback.
        _presenter_purchase_info(this)._get_purchase_info(_purchase_info_id)
    }

    //加载数据
    override fun _get_load() {
        // Loading more uses the inst id taken from the last request and the page stored by the
        // last list callback.
        _presenter_purchase_handle_list(this)._get_purchase_handle_list_load(_purchase_inst_id, _page)
    }

    //刷新时间
    override fun _get_refresh_time(): Int = 1200

    //加载时间
    override fun _get_load_time(): Int = 1200


/**************************************************************************************************/

    /***设置采购信息id*** 必传 2个*/
    fun _set_param_id(_param_purchase_info_id: Int, _param_purchase_inst_id: Int) {
        _purchase_info_id = _param_purchase_info_id
        _purchase_inst_id = _param_purchase_inst_id
    }

    /***获取列表数据***/
    fun _get_refresh_data() {
        _smart_layout.autoRefresh()
    }

/**************************************************************************************************/

    /* 实现网络请求回调接口方法 */
    //获取维修信息
    override fun _get_purchase_info(_result: Boolean, _interface_name: String, _model: PurchaseInfoModel.MsgModel.ObjModel?, _error: String?) {
        _purchase_info_model = _model
        // The request's own inst_id replaces the one given to _set_param_id; with no model it
        // becomes 0.
        _purchase_inst_id = _purchase_info_model?.inst_id ?: 0
        _presenter_purchase_handle_list(this)._get_purchase_handle_list_refresh(_purchase_inst_id)
    }

    //获取列表处理信息
    override fun _get_purchase_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //判断后台是否返回数据
        if (_refresh == null) return
        if (_page != null && _page == 1) {
            // The blank first entry is the slot that MaintainInfoAdpater binds as its header, so
            // page 1 always has at least one item.
            _model.add(0, PurchaseHandleListModel.MsgModel.ObjModel.ListModel())
        }

        this._page = _page ?: 1
        //判断是否还能加载更多
        if ((if (_page == 1) _model.size - 1 else _model.size) == HttpRequestInterface._HZ_PAGE_SIZE) {
            // Page 1 is counted without the blank entry. If _HZ_PAGE_SIZE is N, a first page of N
            // records plus the blank entry has N+1 items, which counts as N and still enables
            // loading more.
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else
            _smart_layout.setEnableLoadMore(false)
        //第一次加载数据
        if (_adapter == null || _refresh == true) {
            //判断是否有数据
            if (_model.size == 0) {
                // Because page 1 is never empty after the blank entry is added, this view shows
                // only for an empty list on another page or when no page is given.
                _data_error.visibility = View.VISIBLE
                return
            }
            _data_error.visibility = View.GONE
            if (activity == null)
                // With no activity the error view stays hidden, but no adapter is created or
                // attached.
                return
            //创建适配器
            _adapter = MaintainInfoAdpater(_purchase_info_model, activity, _model, R.layout.fragment_maintain_info_layout)
            //滑动实体
            _recycler_view.adapter = _adapter
        }
        //非第一次加载
        else {
            if (_refresh == true)
                _adapter?.refresh(_model)
            else
                _adapter?.loadmore(_model)
        }
    }
}
