/*
 * Loads the superior-notice list page by page into a RecyclerFragment. It asks the list presenter
 * for a fresh first page on every resume and for the next page on load-more. The presenter answers
 * through _get_higher_message_list, which records the page and decides whether more pages may
 * follow. It then either creates the adapter or refreshes or appends its rows.
 */
package com.melsatia.kotlin.main.message

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_higher_message_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.highermessage.HigherMessageModel.MsgModel
import hzkj.hzkj_data_library.data.view.ekinder.highermessage.ViewHigherMessageListInterface
import java.util.HashMap

class HigherMessageListFragment: RecyclerFragment(),ViewHigherMessageListInterface{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
        _get_refresh()
    }
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    /**
     * Called by HigherMessageListActivity after a successful receive action to re-run the refresh
     * through the layout.
     */
    fun _get_refresh_data(){
        _smart_layout.autoRefresh()
    }
    override fun _get_load() {
        _presenter_higher_message_list(this)._get_higher_message_list_load(_page)
    }

    override fun _get_refresh() {
        _presenter_higher_message_list(this)._get_higher_message_list_refresh()
    }

    var _page = 1

    override fun _get_higher_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // Keeps the page the presenter reports, or 1 when it reports none, for the next _get_load
        // call.
        this._page = _page?:1
        // Only a full page enables load-more: if HZ_PAGE_SIZE were 10, a result of 10 rows keeps
        // it on and 7 rows turns it off.
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter == null){
            // With no adapter yet, an empty result shows the error view and leaves the adapter
            // null, so the next non-empty result builds it.
            if (_model.size == 0){
                _data_error.visibility = View.VISIBLE
                return
            }
            _data_error.visibility = View.GONE
            if (activity == null){
                return
            }
            _adapter = HigherMessageListAdapter(activity as Context,_model,R.layout.fragment_announcement_list_layout)
            _recycler_view.adapter = _adapter
        }else{
            // A null _refresh changes nothing; true replaces the rows, false appends them.
            if (_refresh != null){
                if (_refresh){
                    _adapter?.refresh(_model)
                }else{
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

    // _get_load_time _get_refresh_time 结束加载或刷新的时间
    private var _adapter : HigherMessageListAdapter? = null
    override fun _get_load_time(): Int = 1200
    override fun _get_refresh_time(): Int = 1200

}
