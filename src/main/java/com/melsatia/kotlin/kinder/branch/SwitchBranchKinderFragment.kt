/*
 * Loads the branch list once through the presenter and shows it in the recycler. The presenter
 * reports back through _get_kinder_branch_list, which creates or feeds the adapter and toggles the
 * empty-data view. The refresh and load-more hooks are empty, and both time getters return zero.
 */
package com.melsatia.kotlin.kinder.branch

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface

/**
 * 分园切换Fragment
 */
class SwitchBranchKinderFragment : RecyclerFragment(), ViewKinderBranchListInterface {

    private var _br_tag: Boolean = true
    private var _adapter: SwitchBranchKinderAdapter? = null
    var _page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        _presenter_kinder_branch_list(this)._get_kinder_branch_list()
    }

    override fun _get_refresh() {

    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    override fun _get_load() {

    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A null page from the callback is stored as 1.
        this._page = _page ?: 1

        // The first callback builds the adapter from the activity and this list. If the fragment
        // has no activity yet, the result is dropped.
        if (_adapter == null) {
            if (activity == null)
                return
            _adapter = SwitchBranchKinderAdapter(activity, _model, R.layout.item_kinder_list)
            _recycler_view.adapter = _adapter
        } else {
            // Later callbacks with no refresh flag change nothing, not even the empty-data view.
            if (_refresh == null)
                return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // Example: page 1 with zero items shows the empty-data view. Page 2 with zero items, or
        // page 1 with items, hides it.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }
}
