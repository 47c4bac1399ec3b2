/*
 * Shows the members of one department. Nothing loads by itself, because _get_data is empty. Rows
 * appear only after the host calls _set_org_id, which stores the id and asks the main chat org
 * presenter for that department's contacts. Results arrive in _get_main_org_list, which tags each
 * row with item type "3", collects the rows in _org_list and binds a new ChatInPersonAdapter over
 * that list.
 */
package com.melsatia.kotlin.main.message

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

class OrgContactListFragment : RecyclerFragment(), ViewMainOrgListInterface {

    private val _org_list = arrayListOf<MainChatOrgListModel.MsgModel.ObjModel>()
    private var _adapter: ChatInPersonAdapter?= null
    var _org_id: String?= null
    var _page = 1


    override fun _get_data() {

    }

    fun _set_org_id(_param_org_id: String) {
        this._org_id = _param_org_id
        _presenter_main_chat_org()._get_main_org_department_contact_list(this@OrgContactListFragment._org_id)
    }

    override fun _get_load() {

    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this@OrgContactListFragment._page = _page ?: 1
        // Rows are bound only while an activity is attached; with no activity the rows are
        // dropped, though _page has already been updated.
        if (activity!= null) {
            var _i = 0
            while (_i < _model.size) {
                _model[_i].item_type = "3"
                _org_list.add(_model[_i])
                _i++
            }
            _adapter = ChatInPersonAdapter(activity, _org_list)
            _recycler_view.adapter = _adapter
            // _page here is the nullable callback parameter, so a null page never counts as the
            // first page. For example, page 1 with 0 rows shows the empty view, while an empty
            // page 2 hides it.
            if (_page == 1 && _model.size == 0) {
                _data_error.visibility = View.VISIBLE
            } else {
                _data_error.visibility = View.GONE
            }
        }
    }

    override fun _get_refresh() {

    }

    override fun _get_refresh_time(): Int {
        return 0
    }
}
