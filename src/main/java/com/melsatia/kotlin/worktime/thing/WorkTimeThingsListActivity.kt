/*
 * Shows the reasons a user can pick from. It reads the previously chosen reason and a broadcast
 * action name from the launching intent, then sets up the recycler in the department-list layout.
 * After that it asks the things-list presenter for the reasons. A successful answer builds a
 * WorkTimeThingsListAdapter that carries the action name and the preselected reason, so picking a
 * row broadcasts the choice under that action and closes this screen.
 */
package com.melsatia.kotlin.worktime.thing

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_worktime_things_list
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeThingsListInterface

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.find

class WorkTimeThingsListActivity : BaseActivity() , ViewWorkTimeThingsListInterface {

    private val _activity_title = "选择事由"

    /**
     * 初始已经选中的
     */
    private var _select_model : WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null

    private var _adapter : WorkTimeThingsListAdapter? = null

    /**
     * Null when the launching intent has no such extra; it is passed unchanged to the adapter.
     */
    private var _br_name :String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the request so that the adapter built in the callback already has the action
        // name and the preselected reason.
        _init_bundle()

        _init_view()

        _presenter_worktime_things_list(this)._get_work_time_things_list()
    }

    private fun _init_bundle(){
        val model =  intent.getSerializableExtra("_work_time_thing_model")
        _br_name = intent.getStringExtra("_GET_WORK_THING_TYPE")
        model?.let {
            // The cast throws if the extra holds another Serializable type; without the extra the
            // preselection stays null.
            _select_model = model as WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel
        }
    }

    private fun _init_view(){
        _init_action(R.layout.activity_department_list_layout_kt)
        find<TextView>(R.id._action_title).text = _activity_title
        val _recycle = find<RecyclerView>(R.id._department_list_recycle)
        _recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_work_time_things_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A failed request and an empty list both show the error view instead of the recycler.
        if(_result && _model.size > 0){
            find<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            find<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            // A new adapter is built from the answered list each time this callback succeeds.
            _adapter = WorkTimeThingsListAdapter(_br_name,this@WorkTimeThingsListActivity,_select_model,_model, R.layout.item_department_list_kt)
            find<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        }else{
            find<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            find<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
