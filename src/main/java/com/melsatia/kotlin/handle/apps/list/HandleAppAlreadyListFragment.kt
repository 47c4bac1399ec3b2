/*
 * Shows the already-handled list inside RecyclerFragment's refresh layout and feeds it from the
 * handle-list presenter. Refresh and load-more requests go to the presenter, which answers through
 * _get_handle_list. That callback records the page and enables load-more only after a full page.
 * It also creates the adapter on the first answer, and on later answers replaces or appends rows
 * according to _refresh. HandleAppListActivity calls _get_handle_refresh when its broadcast
 * arrives.
 */
package com.melsatia.kotlin.handle.apps.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_handle_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

class HandleAppAlreadyListFragment : RecyclerFragment(), ViewHandleListInterface {

    private var _adapter : HandleAppAlreadyListAdpater? = null

    /**
     * Page number last reported by the presenter; _get_load sends it back as-is.
     */
    var _page = 1

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * Starts the layout's own refresh rather than calling the presenter directly.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_handle_list(this)._get_handle_already_list_load(_page)
    }

    /**
     * Entry point used by the activity's broadcast receiver; it sends the same request as
     * _get_refresh.
     */
    fun _get_handle_refresh(){
        _presenter_handle_list(this)._get_handle_already_list_refresh()
    }

    override fun _get_refresh() {
        _presenter_handle_list(this)._get_handle_already_list_refresh()
    }

    override fun _get_handle_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ){
        // A null page from the presenter resets this to 1.
        this._page = _page?:1

        // A result shorter than a full page turns load-more off; a result of exactly a full page
        // keeps it on, even if the following page turns out empty.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.isEnableLoadMore = true
            _hzkj_log("")
        } else {
            _smart_layout.isEnableLoadMore = false
        }

        // If the first answer arrives while the fragment has no activity, nothing is kept and the
        // adapter stays null, so the next answer takes this branch again; the first list is used
        // as-is, whatever _refresh says.
        if(_adapter == null){
            if(activity == null){
                return
            }
            _adapter = HandleAppAlreadyListAdpater(activity, _model,
                R.layout.fragment_handle_app_none_item_layout_kt)
            _recycler_view.adapter = _adapter
        }else{
            // A null _refresh drops the rows and returns before the empty-state view is updated.
            if (_refresh == null) return

            if (_refresh!!) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // The empty view shows only for an empty page 1; an empty later page keeps the existing
        // rows and hides it.
        _data_error.visibility = if (_page != null && _page == 1 && _model.size == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }

        super.onDestroy()
    }

    private var _br_tag = true

}
