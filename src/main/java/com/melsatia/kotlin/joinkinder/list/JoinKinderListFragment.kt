/*
 * Shows the user's applications in a RecyclerFragment list, loading pages through the join-kinder
 * list presenter and receiving them in _get_join_kinder_list. The initial load and the activity's
 * broadcast both start the layout's auto-refresh. _get_refresh requests a fresh list, and
 * _get_load requests the page stored in _page. The first non-empty result creates the adapter, and
 * later results replace or append rows according to the _refresh flag.
 */
package com.melsatia.kotlin.joinkinder.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderListInterface

class JoinKinderListFragment : RecyclerFragment(), ViewJoinKinderListInterface {

    private var _adapter : JoinKinderListAdpater? = null

    /**
     * Page number returned by the presenter and sent with the next load-more request; it becomes 1
     * when the presenter returns none.
     */
    var _page = 1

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
        _presenter_join_kinder_list(this)
                ._get_join_kinder_list_load(_page)
    }

    override fun _get_refresh() {
        _presenter_join_kinder_list(this)
                ._get_join_kinder_list_refresh()
    }

    override fun _get_join_kinder_list(_result: Boolean,
                                       _interface_name: String,
                                       _model: ArrayList<JoinKinderListModel.MsgModel.ObjModel.ListModel>,
                                       _error: String?,
                                       _page: Int?,
                                       _refresh: Boolean?,
                                       _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        // A full page means more rows may exist. For example, a result with exactly _HZ_PAGE_SIZE
        // items enables load-more, and any shorter result disables it.
        if(_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }
        // With no adapter yet, an empty result shows the error view and keeps _adapter null, so
        // the next result takes this branch again.
        if(_adapter == null){
            if(_model.size == 0){
                _data_error.visibility = View.VISIBLE
            }else{
                _data_error.visibility = View.GONE
                // If the fragment has no activity, the method returns here without creating an
                // adapter.
                _adapter = JoinKinderListAdpater(activity ?: return,_model, R.layout.fragment_joinkinder_list_layout)
                _recycler_view.adapter = _adapter
            }
        }else{
            // A null _refresh leaves the existing rows unchanged.
            if(_refresh != null){
                if(_refresh){
                    _adapter?.refresh(_model)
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

}
