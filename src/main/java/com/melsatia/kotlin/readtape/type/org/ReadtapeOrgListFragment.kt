/*
 * Requests the department list for one branch through the presenter and, when the result comes
 * back, shows it with an extra "全部" row at the top. Each result replaces the adapter with a new
 * one that shares the activity's picked-member list. The refresh, load and data hooks from the
 * base class do nothing here, so data arrives only through _get_org_data.
 */
package com.melsatia.kotlin.readtape.type.org

import android.view.View

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

/**
 * Class ReadtapeOrgListFragment 阅读二级机构列表
 * */
class ReadtapeOrgListFragment : RecyclerFragment(), ViewMainOrgListInterface {

    //页数
    fun get_page() = _page
    fun set_page(i: Int) {
        _page = i
    }
    private var _page: Int = 1

    //已选用户
    fun get_select_list_model() = _select_list_model
    /**
     * Keeps the caller's list object rather than a copy.
     */
    fun set_select_list_model(list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>) {
        _select_list_model = list
    }
    private var _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()


    //学校编号
    fun get_param_branch_id() = _param_branch_id
    fun set_param_branch_id(s: String) {
        _param_branch_id = s
    }
    private var _param_branch_id: String = ""

    private var _adapter: ReadtapeOrgListAdpater? = null



    fun _get_org_data(){
        _presenter_main_chat_org(this)._get_main_org_department_list(_param_branch_id)
    }


    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        val select_obj= MainChatOrgListModel.MsgModel.ObjModel()
        select_obj.id=""
        select_obj.name="全部"
        select_obj.people_number="0"
        // Inserting into _model itself means a size of 1 afterwards marks an empty server result.
        _model.add(0,select_obj)
        _adapter = ReadtapeOrgListAdpater(_param_branch_id,activity, _select_list_model, _model, R.layout.fragment_org_item_layout_kt)
        _recycler_view.setAdapter(_adapter)
        // The empty-state view shows only for page 1 with no real rows; for example, page 2 or a
        // null page with no rows keeps it hidden.
        if(_page == 1 && _model.size == 1)
            _data_error.visibility= View.VISIBLE
        else
            _data_error.visibility= View.GONE
    }


    override fun _get_data() {

    }

    override fun _get_refresh() {

    }

    override fun _get_load() {

    }

    override fun _get_refresh_time() = 0
    override fun _get_load_time() = 0
}
