/*
 * Shows a paged list of readtape items that a presenter loads. _get_data starts the smart layout's
 * auto refresh. _get_refresh asks the presenter for the first page, and _get_load asks for page
 * _page. Each reply comes back through _get_readtape_list, the one place that changes _page, the
 * load-more switch, the adapter and the empty view.
 */
package com.melsatia.kotlin.readtape.list

import android.content.Context
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_readtape_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface

class ReadtapeNoneListFragment : RecyclerFragment(), ViewReadtapeListInterface {

    //=================================================自定义-对象定义=================================================

    private var _adapter: ReadtapeNoneListAdpater? = null

    /**
     * Holds the page number from the last reply, and the next load request sends it back. It falls
     * back to 1 when the reply carries no page.
     */
    var _page: Int = 1

    /**
     * Only ever set to false, in onDestroy.
     */
    private var _br_tag = true

    //         /=================================================页面刷新-函数=================================================

    override fun _get_refresh() {

        // Same request as _get_readtape_refresh. The reply goes to _get_readtape_list, not to a
        // return value.
        _presenter_readtape_list(this)._get_readtape_none_list_refresh()

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    //=================================================页面加载-函数=================================================

    override fun _get_load() {

        _presenter_readtape_list(this)._get_readtape_none_list_load(_page)
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_data() {
        _smart_layout!!.autoRefresh()
    }


    fun _get_readtape_refresh() {
        _presenter_readtape_list(this)._get_readtape_none_list_refresh()
    }

    //=================================================页面数据刷新-函数=================================================


    override fun _get_readtape_list(_result: Boolean,
                                    _interface_name: String,
                                    _model: ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>,
                                    _error: String?,
                                    _page: Int?,
                                    _refresh: Boolean?,
                                    _other: java.util.HashMap<String, Any>?) {


        this._page = _page ?: 1

        // Load-more stays on only while a reply fills a whole page. With a page size of 10, a
        // reply of 10 rows allows another load, and a reply of 7 turns paging off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout!!.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout!!.setEnableLoadMore(false)
        }



        // The first reply builds the adapter around its own list. If the fragment has no activity,
        // the method returns here and the empty view keeps its old state.
        if (_adapter == null) {

            activity ?: return
            _adapter = ReadtapeNoneListAdpater(activity as Context, _model, R.layout.fragment_readtape_list_item_layout)

            _recycler_view!!.setAdapter(_adapter)
        } else {

            // A null _refresh flag returns at once, so neither the adapter nor the empty view is
            // updated.
            if (_refresh ?: return) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }

        }


        // The empty view appears only when page 1 comes back with no rows. Page 2 with no rows
        // hides it, because the earlier rows are still listed.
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


        if (_br_tag) {
            _br_tag = false
        }

        super.onDestroy()
    }


}
