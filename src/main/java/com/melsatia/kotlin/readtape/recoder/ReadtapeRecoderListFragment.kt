/*
 * Lists the processing records for one content id. The hosting activity sets _param_id and then
 * calls _get_readtape_recocder_already_refresh. Pull-to-refresh sends the same request through
 * _get_refresh. _get_load and _get_data send nothing. Every reply arrives in
 * _get_readtape_recoder_list, which stores the page, sets the load-more switch, builds or updates
 * the adapter and toggles the empty view.
 */
package com.melsatia.kotlin.readtape.recoder

import android.content.Context
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_readtape_recoder_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeRecoderListModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeRecoderListInterface

class ReadtapeRecoderListFragment : RecyclerFragment(), ViewReadtapeRecoderListInterface {

    //            /=================================================自定义-对象定义-变量定义=================================================
    private var _adapter: ReadtapeRecoderListAdpater? = null

    /**
     * Only ever set to false, in onDestroy.
     */
    private var _br_tag = true

    //_param_id
    var _param_id = ""
    //_page
    var _page: Int = 1


    //       /=================================================数据刷新-函数=================================================

    fun _get_readtape_recocder_already_refresh() {
        // Only _param_id goes with the request. _page is not sent.
        _presenter_readtape_recoder_list(this)._get_readtape_none_recoder_list(_param_id)
    }

    //                /=================================================页面继承-函数=================================================
    override fun _get_refresh() {
        _presenter_readtape_recoder_list(this)._get_readtape_none_recoder_list(_param_id)
    }


    override fun _get_load() {

    }

    override fun _get_data() {

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        // Unlike the refresh time of 1000, this hook returns 0.
        return 0
    }

    override fun _get_readtape_recoder_list(_result: Boolean,
                                            _interface_name: String,
                                            _model: ArrayList<ReadtapeRecoderListModel.MsgModel.ObjModel>,
                                            _error: String?,
                                            _page: Int?,
                                            _refresh: Boolean?,
                                            _other: java.util.HashMap<String, Any>?) {

        this._page = _page ?: 1

        // Load-more is switched on only when a reply holds exactly _HZ_PAGE_SIZE records. Any
        // shorter reply switches it off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout!!.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout!!.setEnableLoadMore(false)
        }

        // The first reply builds the adapter around its own list. If the fragment is detached, the
        // method returns and leaves the empty view as it was.
        if (_adapter == null) {

            activity ?: return
            _adapter = ReadtapeRecoderListAdpater(activity as Context, _model, R.layout.fragment_readtape_recoder_list_item_layout)

            _recycler_view!!.setAdapter(_adapter)
        } else {

            // A null _refresh returns here, skipping the empty-view update. true replaces the
            // rows, and false appends them.
            if (_refresh ?: return) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }

        }

        // The empty view shows only for an empty page 1. A reply with page null or page 2 hides
        // it, even when no records came back.
        if (_page != null) {
            if (_page == 1 && _model.size == 0) {
                _data_error!!.visibility = View.VISIBLE
            } else {
                _data_error!!.visibility = View.GONE
            }
        } else {
            _data_error!!.visibility = View.GONE
        }
    }

    override fun onDestroy() {

        // _br_tag is cleared before the base class tears down.
        if (_br_tag) {
            _br_tag = false
        }

        super.onDestroy()
    }
}
