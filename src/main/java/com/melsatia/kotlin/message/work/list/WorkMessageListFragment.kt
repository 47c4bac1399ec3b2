/*
 * Shows work messages as a paged recycler list and feeds each presenter result into it. Loads and
 * refreshes are delegated to the presenter, which answers through _get_work_message_list. That
 * callback stores the returned page in _page for the next load request. It turns load-more on only
 * when a full page came back. It then either builds the adapter from the first non-empty result or
 * replaces or appends rows in the existing one.
 */
package com.melsatia.kotlin.message.work.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_work_message_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface

import java.util.ArrayList
import java.util.HashMap

class WorkMessageListFragment : RecyclerFragment(), ViewWorkMessageListInterface {


    private var _adapter: WorkMessageListAdpater? = null
    var _page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only starts the smart layout's auto refresh; no presenter call is made here.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        // Passes the page number last stored by the callback, so a load depends on at least one
        // earlier result having set _page.
        _presenter_work_message_list(this)._get_message_list_load(_page)
    }

    override fun _get_refresh() {
        _presenter_work_message_list(this)._get_message_list_refresh()
    }

    override fun _get_work_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A null page from the presenter falls back to 1.
        this._page = _page ?: 1
        // A full page means more data may follow
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            // Any result shorter than a full page, including an empty one, turns load-more off so
            // no request goes past the last page.
            _smart_layout.setEnableLoadMore(false)
        }
        // The adapter is created only from a non-empty result. An empty first result shows the
        // error view and leaves _adapter null, so the next result comes through this branch again.
        if (_adapter == null) {
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
            } else {
                _data_error.visibility = View.GONE
                // When the fragment has no activity, the callback returns here and creates no
                // adapter.
                _adapter = WorkMessageListAdpater(activity ?: return, _model, R.layout.fragment_work_message_list_layout)
                _recycler_view.adapter = _adapter
            }
        } else {
            // Once the adapter exists, a true _refresh replaces its rows and a false one appends
            // them. A null _refresh changes nothing.
            _refresh?.let {
                if (it) {
                    _adapter?.refresh(_model)
                } else {
                    _adapter?.loadmore(_model)
                }
            }

        }
    }

    override fun _get_load_time(): Int {
        return 1500
    }

    override fun _get_refresh_time(): Int {
        return 1500
    }


}
