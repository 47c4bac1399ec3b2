/*
 * Lets the user pick one person from an organisation contact list. onCreate reads the preselected
 * person and a broadcast action name from the intent, prepares the RecyclerView, then asks the
 * presenter for the contact list. The request is scoped to the "_branch_id" extra when present.
 * The presenter answers through _get_main_org_list, which shows either the list or an error panel
 * and builds a PlanAddPersonListAdapter with the action name and preselection. The adapter then
 * handles the tap, the result broadcast and closing the screen.
 */
package com.melsatia.kotlin.plan.add.person

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

class PlanAddPersonListActivity : BaseActivity(), ViewMainOrgListInterface {
    private val _activity_title = "选择执行人"
    /**
     * Action string the adapter uses for the result broadcast; null when the
     * "_GET_PLAN_ADD_TYPE_PERSON" extra is absent.
     */
    private var _br_name: String? = ""
    private var _adapter: PlanAddPersonListAdapter? = null

    /**
     * Person already chosen by the caller, passed on to the adapter so that row starts
     * highlighted; stays null without the extra.
     */
    private var _select_model: MainChatOrgListModel.MsgModel.ObjModel? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before the request so _br_name and _select_model are set when the
        // callback builds the adapter.
        _init_bundle()
        // The callback looks up views from the layout given to _init_action here, so this must
        // also run before the request.
        _init_view()

        val branch_id = intent.getStringExtra("_branch_id")

        // A missing branch id uses the three-argument overload; otherwise the id is passed as the
        // first of four arguments.
        if (branch_id == null) _presenter_main_chat_org(this)._get_main_search_contact_list(
            "",
            "",
            false
        ) else _presenter_main_chat_org(this)._get_main_search_contact_list(
            branch_id,
            "",
            "",
            false
        )
    }

    private fun _init_bundle() {

        val _plan_add_type_person_model =
            intent.getSerializableExtra("_plan_add_type_person_model") as MainChatOrgListModel.MsgModel.ObjModel?

        _br_name = intent.getStringExtra("_GET_PLAN_ADD_TYPE_PERSON")

        if (_plan_add_type_person_model != null) {
            _select_model = _plan_add_type_person_model
        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    /**
     *
     * 如果请求成功且返回的列表不为空
     *
     * 进行逐一绑定
     *
     * 否则显示错误页面
     *
     **/
    override fun _get_main_org_list(

        _result: Boolean,

        _interface_name: String,

        _model: java.util.ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,

        _error: String?,

        _page: Int?,

        _refresh: Boolean?,

        _other: HashMap<String, Any>?

    ) {
        // A successful request that returns zero rows also shows the error panel, the same as a
        // failed one.
        if (!_result || _model.size <= 0) {

            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE

        } else {


            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE

            // A new adapter is built on every successful callback, each time receiving the current
            // preselection.
            _adapter = PlanAddPersonListAdapter(
                _br_name, this, _select_model, _model,
                R.layout.item_department_list_kt
            )

            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        }
    }

    override fun _get_user_permission() {

    }

    /**
     * Declares no permissions for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
