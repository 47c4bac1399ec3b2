/*
 * Shows a list of work-time types for the user to pick one. onCreate reads the intent extras, sets
 * up the RecyclerView, then asks the presenter for the list. The interface callback
 * _get_work_time_type_list then does one of two things: it builds a WorkTimeTypeListAdapter over
 * the returned rows, or it hides the list and shows the error layout. The previously chosen model
 * and the broadcast action name from the intent go to the adapter, which handles selection and
 * sending the reply.
 */
package com.melsatia.kotlin.worktime.type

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
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeTypeListInterface

import java.util.ArrayList
import java.util.HashMap

class WorkTimeTypeListActivity : BaseActivity(),ViewWorkTimeTypeListInterface{

    private val _activity_title = "选择类型"
    private var _br_name:String? = ""
    private var _adapter: WorkTimeTypeListAdapter?= null
    private var _select_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be read before the list is requested, because the result callback passes
        // _select_model and _br_name into the adapter.
        _init_bundle()
        // The layout and its layout manager must exist before the result callback sets the adapter
        // on the same RecyclerView.
        _init_view()
        _presenter_worktime_things_list().
            _get_work_time_type_list()
    }

    /**
     * Reads the previously selected type and the broadcast action name from the intent.
     */
    private fun _init_bundle() {
        val _model = intent.getSerializableExtra("_work_time_type_model")
        _br_name = intent.getStringExtra("_GET_WORK_TIME_TYPE")
        if (_model!=null){
            // A missing extra leaves _select_model null, so no row starts highlighted.
            _select_model = _model as WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel
        }
    }

    private fun _init_view(){
        // Reuses the department list layout and its view ids; only the title text is changed for
        // this screen.
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _set_user_permission(): Array<String> {
        // An empty array, so this screen declares no permissions of its own.
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun _get_work_time_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>,
                                          _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // A successful call that returns an empty list is handled like a failure and shows the
        // error view; _error, _page, _refresh and _other are not read here.
        if (_result&& _model.size>0){
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE

            // A new adapter is built on every successful callback, so any selection state held by
            // an earlier adapter is dropped.
            _adapter = WorkTimeTypeListAdapter(_br_name,this, _select_model,_model, R.layout.item_department_list_kt)

            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        }else{
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }
}
