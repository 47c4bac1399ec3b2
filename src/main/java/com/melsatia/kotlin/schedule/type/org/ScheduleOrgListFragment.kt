/*
 * Loads a branch's departments through the shared org presenter and shows them in the inherited
 * recycler view. The paging and refresh hooks are empty, so data arrives only when the activity
 * calls _get_org_data. The result callback puts a "全部" entry with an empty id at the front, builds
 * a new adapter each time, and sets the visibility of the error view.
 */
package com.melsatia.kotlin.schedule.type.org

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

class ScheduleOrgListFragment: RecyclerFragment(), ViewMainOrgListInterface {
    /**
     * Set from the callback's page value, or 1 when that value is null.
     */
    var _page = 1
    /**
     * Set by the activity before _get_org_data. It is sent to the presenter and to every adapter
     * built.
     */
    var _param_branch_id = ""
    private var _adapter: ScheduleOrgListAdpater? = null
    var _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()
    override fun _get_data() {

    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 0
    }
    override fun _get_refresh() {
    }

    override fun _get_load() {
    }

    fun _get_org_data(){
        _presenter_main_chat_org(this)._get_main_org_department_list(_param_branch_id)
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure the error view is shown and any earlier adapter stays in place.
        if (!_result) {
            _data_error.visibility = View.VISIBLE
            return
        }
        this._page = _page ?: 1

        val _all_org_model = MainChatOrgListModel.MsgModel.ObjModel()
        _all_org_model.id = ""
        _all_org_model.name = "全部"
        _all_org_model.people_number = "0"
        // Emptiness is checked before "全部" is inserted, because after that the list is never
        // empty.
        val _no_org = _model.size == 0
        // Inserting at index 0 changes the list the presenter passed in and puts "全部" first.
        _model.add(0, _all_org_model)

        _adapter = ScheduleOrgListAdpater(_param_branch_id, activity, _select_list_model, _model, R.layout.fragment_org_item_layout_kt)
        _recycler_view.adapter = _adapter
        // The error view is shown only on page 1 with no departments returned. Page 1 with zero
        // items shows it alongside the lone "全部" row, while a null page, any other page, or any
        // items hide it.
        if(_page == null || _page != 1 || !_no_org)   _data_error.visibility = View.GONE
        else    _data_error.visibility = View.VISIBLE
    }
}
