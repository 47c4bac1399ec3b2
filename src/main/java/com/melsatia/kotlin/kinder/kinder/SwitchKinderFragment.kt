/*
 * Lists kindergartens for switching. _get_search_kinder sends a search key to the crm kinder list
 * presenter, and the result arrives in _get_kinder_list. The first response creates the adapter,
 * and later ones refresh or append according to the refresh flag. The refresh, load and data hooks
 * are empty and the times are zero, so new data comes only through _get_search_kinder.
 */
package com.melsatia.kotlin.kinder.kinder

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_crm_kinder_list
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderCrmListInterface

class SwitchKinderFragment: RecyclerFragment(), ViewKinderCrmListInterface {

    /**
     * Last page number reported by the presenter; it falls back to 1 when none is given.
     */
    var _page = 1

    private var _adapter: SwitchKinderAdapter? = null

    private var _br_tag: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun _get_search_kinder(_param_search_key: String?) {
        _presenter_crm_kinder_list(this)._get_kinder_list(_param_search_key)
    }

    override fun _get_kinder_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderCrmListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        // The first response creates the adapter. It needs the activity as context, so a response
        // that arrives while detached is dropped and the next one tries again.
        if (null == _adapter) {
            if (null == activity) {
                return
            }
            _adapter = SwitchKinderAdapter(activity, _model, R.layout.item_kinder_list)
            _recycler_view.adapter = _adapter
        } else {
            // A later response with a null refresh flag is ignored entirely. True replaces the
            // list and false appends to it.
            _refresh ?: return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }
        // show the empty hint only for an empty first page
        if (null == _page || _page != 1 || _model.size != 0) {
            _data_error.visibility = View.GONE
        } else {
            _data_error.visibility = View.VISIBLE
        }
    }

    /**
     * No request is made from this hook or the two below; the list changes only through
     * _get_search_kinder.
     */
    override fun _get_refresh() {
    }

    override fun _get_load() {
    }

    /** _get_refresh_time
     *
     * 获取刷新时间 毫秒    */
    override fun _get_refresh_time(): Int = 0

    /** _get_load_time
     *
     * 获取加载时间 毫秒  */
    override fun _get_load_time(): Int = 0

    override fun _get_data() {
    }


}
