/*
 * Shows contact search results, starting with the empty-state view visible. The host activity
 * drives it through _get_search. A non-empty key asks the main chat org presenter for matching
 * contacts. Null or empty text swaps in an empty ChatInPersonAdapter and shows the empty view
 * again. Successful results arrive in _get_main_org_list, which rebuilds _org_list from scratch,
 * tags each row with item type "3" and binds a new adapter.
 */
package com.melsatia.kotlin.main.message

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

class SearchContactListFragment : RecyclerFragment(), ViewMainOrgListInterface {

    private var _adapter: ChatInPersonAdapter?= null
    private val _org_list = arrayListOf<MainChatOrgListModel.MsgModel.ObjModel>()
    var _page = 1

    override fun _get_data() {
        _data_error.visibility = View.VISIBLE
    }

    override fun _get_load() {

    }

    override fun _get_load_time(): Int {
        return 0
    }

    fun _get_search(_param_search_key: String?) {
        // isNotEmpty() == true is false for both null and "", so both take the clearing branch.
        if(_param_search_key?.isNotEmpty() == true) {
            _presenter_main_chat_org()._get_main_search_contact_list(_param_search_key, "", false)
        } else {
            _recycler_view.adapter = ChatInPersonAdapter(activity, arrayListOf<MainChatOrgListModel.MsgModel.ObjModel>())
            _data_error.visibility = View.VISIBLE
        }
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Failed results are ignored, which leaves the current list and the empty view as they
        // were.
        if (!_result) {
            return
        }
        // Clearing first means each answer replaces the previous search's rows instead of adding
        // to them.
        _org_list.clear()
        this@SearchContactListFragment._page = _page ?: 1
        var _i = 0
        while (_i < _model.size) {
            _model[_i].item_type = "3"
            _org_list.add(_model[_i])
            _i++
        }
        _adapter = ChatInPersonAdapter(activity, _org_list)
        _recycler_view.adapter = _adapter
        // A null page does not count as the first page, so only an explicit page 1 with zero
        // matches shows the empty view.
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
