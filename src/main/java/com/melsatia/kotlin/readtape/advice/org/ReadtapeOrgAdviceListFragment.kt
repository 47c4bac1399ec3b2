/*
 * Loads the department list for _param_branch_id from the main chat org presenter and shows it
 * through a new adapter. The refresh, paging and data hooks are empty, so the list loads only when
 * the host calls _get_org_list. The host must set _advice_index, _select_list_model, _param_type
 * and _param_branch_id first, because they are read when the presenter's result arrives.
 */
package com.melsatia.kotlin.readtape.advice.org

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

class ReadtapeOrgAdviceListFragment : RecyclerFragment(), ViewMainOrgListInterface {

    private var _adapter: ReadtapeOrgAdviceListAdpater? = null
    //当前刷新页面
    var _page = 1
    var _advice_index: String? = null
    //被选中的数据
    var _select_list_model = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    var _param_type: String = ""

    //分院id
    var _param_branch_id = ""

    override fun _get_data() {

    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh() {
    }

    override fun _get_load() {
    }

    //获取组织架构列表
    fun _get_org_list() {
        // The fragment passes itself as the view, so the presenter reports the result through
        // _get_main_org_list.
        _presenter_main_chat_org(this@ReadtapeOrgAdviceListFragment)._get_main_org_department_list(_param_branch_id)
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String,
                                    _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?,
                                    _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //获取当前页面
        this._page = _page ?: 1
        //创建“全部”选项
        val _obj = MainChatOrgListModel.MsgModel.ObjModel();
        _obj.id = ""
        _obj.name = "全部"
        _obj.people_number = "0"
        //在列表首位加入“全部”选项
        _model!!.add(0, _obj)

        //设置适配器
        _adapter = ReadtapeOrgAdviceListAdpater(
                _param_branch_id,
                _param_type,
                activity,
                _select_list_model!!,
                _advice_index ?: "",
                _model,
                R.layout.fragment_org_item_layout_kt)

        _recycler_view.adapter = _adapter
        // This test uses the callback's page argument. A size of 1 means only "全部" was added: for
        // example, page 1 with no orgs shows the error view. A null page leaves the view hidden.
        if (_page == 1 && _model.size == 1)
            _data_error.visibility = View.VISIBLE
        else
            _data_error.visibility = View.GONE
    }
}
