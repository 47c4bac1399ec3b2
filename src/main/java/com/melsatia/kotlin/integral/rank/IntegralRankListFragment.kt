/*
 * Loads the points ranking into a paged pull-to-refresh list. On first display it starts a refresh
 * on the smart layout, and load-more requests send the page number kept in _page. The presenter
 * reports each batch to _get_integral_rank_list. That method stores the page, enables load-more
 * only after a full page and builds the adapter on the first batch. Later batches replace or
 * extend the list, and an empty first page shows the empty-data view.
 */
package com.melsatia.kotlin.integral.rank

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_integral_rank_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralRankListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.data.view.ekinder.integral.ViewIntegralRankListInterface

class IntegralRankListFragment: RecyclerFragment(), ViewIntegralRankListInterface {


    //adapter
    private var _adapter: IntegralRankListAdpater? = null

    //页码
    var _page: Int = 1

    //fragment标志
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * @ describe ： 第一次打开页面自动刷新
     */
    override fun _get_data() {
        this._smart_layout.autoRefresh()
    }


    /*
     * @ describe ：加载更多
     */
    override fun _get_load() {

        // _page holds whatever page the last result reported, so this request follows from that
        // value.
        _presenter_integral_rank_list(this)._get_integral_rank_list_load(_page)

    }

    /*
     * @ describe ：刷新
     */
    override fun _get_refresh() {

        _presenter_integral_rank_list(this)._get_integral_rank_list_refresh()
    }

    /*
     * @ describe ：view返回排行列表数据
     */
    override fun _get_integral_rank_list(_result: Boolean, _interface_name: String, _model: ArrayList<ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any?>?) {

        // A null page falls back to 1.
        this._page = _page ?: 1

        //加载更多监听
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            //返回数据满一页时，允许加载更多
            this._smart_layout.setEnableLoadMore(true)
            _hzkj_log("");
        } else {
            this._smart_layout.setEnableLoadMore(false)
        }

        // The first batch builds the adapter straight from the model, whatever _refresh says.
        if (_adapter == null) {

            // A detached fragment drops the batch and leaves _adapter null, so the next result
            // tries to create it again.
            if (this.activity == null) {
                return
            }

            //新建adapter
            _adapter = IntegralRankListAdpater(this.activity, _model, R.layout.fragment_integral_rank_list_layout_kt)
            _recycler_view.adapter = _adapter
        } else {

            // With an existing adapter, a null _refresh drops the batch and also skips the
            // empty-view update below.
            if (_refresh == null) {
                return
            }

            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }

        }

        // The empty view appears only for an empty page 1; an empty later page just hides it.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }

    }

    override fun onDestroy() {

        if(_br_tag){
            _br_tag = false
        }

        super.onDestroy()
    }

    /**
     * @ describe ： 获取加载更多时间
      */
    override fun _get_load_time(): Int {
        // Load-more passes 0 to the base class, refresh passes 1000; the base class decides how
        // these values are used.
        return 0
    }

    /**
     * @ describe ： 获取刷新时间
     */
    override fun _get_refresh_time(): Int {
        return 1000
    }



}
