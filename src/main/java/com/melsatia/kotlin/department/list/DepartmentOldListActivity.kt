/*
 * Shows a list of departments that a presenter fetches, with an error panel for when loading
 * fails. On create, the activity reads an optional preselected department and a string extra from
 * the intent. It then sets up the screen with both the list and the error panel hidden, and asks
 * the presenter to load the list. The presenter answers through _get_department_list, which shows
 * either the error panel or the list with a new adapter. That adapter receives the preselected
 * department and the string extra.
 */
package com.melsatia.kotlin.department.list

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_department_list
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.view.ekinder.department.ViewDepartmentListInterface

/**
 * ================================================
 * 说    明：选择部门
 * <p>
 * ================================================
 */
class DepartmentOldListActivity : BaseActivity(), ViewDepartmentListInterface {
    private var _adapter: DepartmentListAdapter? = null
    /**
     * The preselected department, taken from the "_department_model" extra. It stays null when the
     * extra is absent and is passed to the adapter as the current selection.
     */
    private var _select_model: DepartmentListModel.MsgModel.ObjModel? = null
    private val _activity_title = "选择部门"
    /**
     * This starts as an empty string but becomes null when the "_GET_DEPARTMENT" extra is missing,
     * because getStringExtra returns null in that case.
     */
    private var _br_name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // The request is sent last because its callback reads _select_model, _br_name and the
        // views that the two calls above prepare.
        _presenter_department_list(this)._get_department_list()
    }

    private fun _init_bundle() {
        val serializableExtra = intent?.getSerializableExtra("_department_model")
        _br_name = intent?.getStringExtra("_GET_DEPARTMENT")

        if (serializableExtra != null) {
            // This is an unchecked cast: a Serializable of any other type throws
            // ClassCastException here.
            _select_model = serializableExtra as DepartmentListModel.MsgModel.ObjModel
        }
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_department_list_layout_kt)

        this.findViewById<TextView>(R.id._action_title).text = _activity_title

        // Both views stay hidden until the callback picks one, so the screen shows neither while
        // the request is pending.
        this.findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
        this.findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE

        this.findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _get_department_list(_result: Boolean, _interface_name: String, _model: java.util.ArrayList<DepartmentListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        // An empty result counts as a failure: with _result true and 0 items, the error panel is
        // shown and no adapter is set.
        if (_result && _model.size > 0) {
            this.findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
        } else {
            this.findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            this.findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE

            return
        }

        // A new adapter is built on each successful callback and replaces any earlier one on the
        // RecyclerView.
        _adapter = DepartmentListAdapter(_br_name, this, _select_model, _model, R.layout.item_department_list_kt)
        this.findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
