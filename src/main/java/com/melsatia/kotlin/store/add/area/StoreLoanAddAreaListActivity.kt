/*
 * Lists areas to choose from. onCreate reads the previously chosen area and a broadcast action
 * name from the intent, sets up the layout and the recycler, then asks the presenter to load the
 * areas. The presenter answers through _get_store_add_area_list, which either builds a
 * StoreLoanAddAreaListAdapter from those extras or shows the error view.
 */
package com.melsatia.kotlin.store.add.area

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_area_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddAreaListInterface

import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*


class StoreLoanAddAreaListActivity : BaseActivity(), ViewStoreLoanAddAreaListInterface {

    private val _activity_title: String = "选择场地"

    // The area chosen on an earlier visit. It is null when the caller passed none, and then no row
    // starts highlighted.
    private var _select_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    // Action string the adapter uses for the broadcast that returns the chosen area.
    private var _br_name: String? = ""
    private var _adapter: StoreLoanAddAreaListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        _presenter_store_loan_add_area_list(this)._get_store_add_area_list()
    }

    private fun _init_bundle() {
        // Both extras are read before the load request in onCreate, so they are already set when
        // the callback builds the adapter.
        _select_model = intent.getSerializableExtra("_store_add_type_area_model") as StoreLoanAddAreaListModel.MsgModel.ObjModel?
        _br_name = intent.getStringExtra("_GET_STORE_ADD_TYPE_AREA")
    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        _action_title.text = _activity_title
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_store_add_area_list(_result: Boolean, _interface_name: String, _model:
    ArrayList<StoreLoanAddAreaListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh:
    Boolean?, _other: HashMap<String, Any?>?) {
        // A successful call that returns zero areas is treated like a failure and shows the error
        // view.
        if (_result && _model.size > 0) {
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE
            // Each successful callback creates a new adapter, which replaces any previous one on
            // the recycler.
            _adapter = StoreLoanAddAreaListAdapter(_br_name, this,
                    _select_model, _model, R.layout.item_department_list_kt)

            _department_list_recycle.adapter = _adapter
        } else {
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()
}
