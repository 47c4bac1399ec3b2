/*
 * Shows the paged chip list as a presenter view. Refresh and load-more hooks from RecyclerFragment
 * call _presenter_chip_list, which reports back through _get_chip_list. _search_key is shared
 * state: _get_search sets it and refreshes, and later refreshes, load-more calls and the
 * "_hz_chip_list" broadcast reuse it, so a filter stays in force until it is set back to null. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.melsatia.kotlin.chip.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_chip_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipListInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil

class ChipListFragment : RecyclerFragment(), ViewChipListInterface {

    private var _adapter: ChipListAdpater? = null
    var _search_key: String? = null
    /**
     * Overwritten by every successful result, falling back to 1 when the result carries no page,
     * and sent as-is with each load-more request.
     */
    var _page: Int = 1

    /**
     * Makes onDestroy unregister the receiver at most once.
     */
    private var _br_tag = true

    private val _br = object: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast reruns the current search, so the list refreshes with the active filter
            // kept.
            this@ChipListFragment._get_search(_search_key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(activity)._get_broadcast("_hz_chip_list", _br)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_load() {
        _presenter_chip_list(this)._get_chip_list_load(_search_key, _page)
    }

    /**
     * The activity calls this on every query change, and with null when search loses focus.
     */
    fun _get_search(_param_search: String?){
        _search_key = _param_search
        _presenter_chip_list(this)._get_chip_list_refresh(_search_key)
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_refresh() {
        _presenter_chip_list(this)._get_chip_list_refresh(_search_key)
    }

    override fun _get_chip_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChipListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // A failed request keeps the current rows and load-more state.
        if (!_result){
            if (activity != null && !_error.isNullOrEmpty()){
                Toast.makeText(activity, _error, Toast.LENGTH_SHORT).show()
            }
            return
        }

        this._page = _page ?: 1

        // Only a page of exactly _HZ_PAGE_SIZE rows enables load-more. If that size were 20, a
        // result of 20 rows enables it, while 13 or 0 rows disable it.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else{
            _smart_layout.setEnableLoadMore(false)
        }

        // The first successful result creates the adapter with _model as its list, whether it came
        // from a refresh or a load. If the activity is gone, the result is dropped before the
        // empty-state check.
        if (this._adapter == null){
            if (activity == null){
                return
            }
            this._adapter = ChipListAdpater(activity, _model , R.layout.fragment_chip_list_month_layout)
            _recycler_view.adapter = this._adapter
        } else{
            // A null flag drops these rows and also skips the empty-state update below.
            if (_refresh == null){
                return
            }
            if (_refresh){
                this._adapter?.refresh(_model)
            } else{
                this._adapter?.loadmore(_model)
            }
        }
        // This uses the _page parameter, not the field. The empty view shows only when the result
        // reports page 1 with no rows; a null page with no rows still hides it.
        if (_page == 1 && _model.size == 0){
            _data_error.visibility = View.VISIBLE
        } else{
            _data_error.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
