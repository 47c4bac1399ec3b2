/*
 * Lists all departments. _get_data asks the main chat org presenter for the department list, and
 * the answer comes back through _get_main_org_list. That callback wraps the returned list in a new
 * OrgListAdpater with the department row layout and sets it on the recycler view. The load and
 * refresh hooks do nothing and report 0 as their time.
 */
package com.melsatia.kotlin.main.message

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

class OrgListFragment : RecyclerFragment(), ViewMainOrgListInterface {

    private var _adapter: OrgListAdpater?= null
    var _page = 1

    override fun _get_data() {
        _presenter_main_chat_org()._get_main_org_department_list()
    }

    override fun _get_load() {

    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this@OrgListFragment._page = _page ?: 1
        // The adapter is built over the received list itself, not over a copy, and each result
        // replaces the earlier adapter.
        _adapter = OrgListAdpater(activity, _model, R.layout.fragment_org_item_layout_kt)
        _recycler_view.adapter = _adapter

        // _page is the nullable parameter here, so the empty view shows only for an explicit page
        // 1 with no rows.
        if (_page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }

    override fun _get_refresh() {

    }

    override fun _get_refresh_time(): Int {
        return 0
    }
}
