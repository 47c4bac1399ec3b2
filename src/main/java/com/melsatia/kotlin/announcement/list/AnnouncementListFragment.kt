/*
 * Loads announcement pages through the announcement list presenter and feeds them into
 * AnnouncementListAdpater. Both _get_data and the public _get_refresh_data start a refresh on
 * _smart_layout. _get_refresh and _get_load send the requests, and the presenter answers through
 * _get_announcement_list. _page holds the page number last reported by the presenter and is sent
 * with the next load-more request.
 */
package com.melsatia.kotlin.announcement.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_announcement_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface

class AnnouncementListFragment : RecyclerFragment(), ViewAnnouncementListInterface {

    private var _adapter :AnnouncementListAdpater ? = null

    var _page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        var presenter = _presenter_announcement_list(this)
        presenter._get_announcement_list_load(_page)
    }

    override fun _get_refresh() {
        var presenter = _presenter_announcement_list(this)
        presenter._get_announcement_list_refresh()
    }

    override fun _get_load_time(): Int {
        return 1200
    }

    override fun _get_refresh_time(): Int {
        return 1200
    }

    /**
     * The parameter _page shadows the field, hence this._page. A null page resets the field to 1.
     */
    override fun _get_announcement_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(_page != null){
            this._page = _page
        }else{
            this._page = 1
        }

        // Load-more stays on only when a batch has exactly _HZ_PAGE_SIZE items. A shorter batch is
        // taken as the last page.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        // The first non-empty batch creates the adapter, whatever _refresh says. An empty first
        // batch shows _data_error and returns without an adapter, so the next result tries again.
        // No adapter is made while activity is null.
        if(_adapter == null){
            if(_model.size == 0){
                (_data_error).visibility = View.VISIBLE
                return
            }else{
                (_data_error).visibility = View.GONE
            }

            (activity)?.let {
                _adapter = AnnouncementListAdpater(
                        it,
                        _model,
                        R.layout.fragment_announcement_list_layout
                )
                _recycler_view.adapter = _adapter
            }
        }else if(_refresh != null){
            if(_refresh){
                _adapter?.refresh(_model)
            }else{
                _adapter?.loadmore(_model)
            }
        }
    }
}
