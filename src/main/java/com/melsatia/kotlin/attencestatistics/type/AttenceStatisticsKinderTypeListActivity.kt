/*
 * Shows a list of selectable items fetched by a presenter and highlights the one the caller passed
 * in. onCreate first reads the intent extras, then sets up the layout, then asks the presenter to
 * load. The presenter answers through _get_attence_statistics_kinder_type_list, which builds the
 * adapter from the intent values it saved. The adapter then sends the chosen item back by
 * broadcast and closes this screen.
 */
package com.melsatia.kotlin.attencestatistics.type

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_area_kinder_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsKinderTypeListInterface

import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*

class AttenceStatisticsKinderTypeListActivity: BaseActivity(), ViewAttencestatisticsKinderTypeListInterface {
    private val _activity_title = "选择幼儿园"
    private var _adapter: AttenceStatisticsKinderTypeListAdapter? = null
    // Item chosen earlier, read from the intent; stays null when that extra is missing, and is
    // handed to the adapter so it is highlighted.
    private var _select_model: AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel? = null
    // Broadcast action the adapter uses for its result Intent; getStringExtra sets it to null when
    // the caller gives no action.
    private var _br_name: String? = ""
    // Returns an empty array, so this screen asks for no runtime permissions.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    // An empty list is handled the same as a failed request: the recycler is hidden and the error
    // view is shown.
    override fun _get_attence_statistics_kinder_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result && _model.size > 0) {
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE
            // Each callback builds a new adapter, so any selection made in an earlier adapter is
            // lost.
            _adapter = AttenceStatisticsKinderTypeListAdapter(_br_name, this, _select_model, _model, R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        } else {
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: extras are read before the load starts, and the views exist before
        // the callback touches them.
        _init_bundle()
        _init_view()
        _presenter_attence_statistics_area_kinder_type_list(this)._get_attence_statistics_kinder_type_list()
    }

    private fun _init_bundle() {
        // The cast below throws ClassCastException if the caller put a different Serializable type
        // under this key.
        var _param_select_model = intent.getSerializableExtra("_attence_statistics_type_model")
        _br_name = intent.getStringExtra("_GET_ATTENCE_STATISTICS_TYPE")
        if (_param_select_model != null) {
            _select_model = _param_select_model as AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel
        }
    }

    private fun _init_view() {
        // Sets the layout that provides _action_title and the recycler, so it must run before they
        // are used.
        _init_action(R.layout.activity_department_list_layout_kt)
        _action_title.text = _activity_title
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }
}
