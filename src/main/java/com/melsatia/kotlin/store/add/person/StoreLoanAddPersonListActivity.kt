/*
 * Shows a selectable list of people loaded through a presenter and highlights any entry chosen
 * earlier. onCreate reads the intent extras first, then sets up the layout, then asks the
 * presenter for the list using the "_check_type" extra. The presenter answers through
 * _get_store_add_person_list, which either installs a new adapter or shows the error panel. The
 * adapter is built from _br_name and _select_model, so those fields must be filled before the
 * presenter replies.
 */
package com.melsatia.kotlin.store.add.person

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_person_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.store.list.loanperson.PresenterStoreAddPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface

import java.util.ArrayList
import java.util.HashMap

class StoreLoanAddPersonListActivity : BaseActivity(), ViewStoreLoanAddPersonListInterface  {
    private val _activity_title: String = "选择审核人"
    /**
     * Broadcast action name handed to the adapter; it is null when the intent lacks the
     * "_GET_STORE_ADD_TYPE_PERSON" extra.
     */
    private var _br_name: String? = ""
    /**
     * Entry chosen on an earlier visit, or null; the adapter marks it as selected on its first
     * bind.
     */
    private var _select_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    private var _adapter: StoreLoanAddPersonListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the presenter call so that _br_name and _select_model are set when the
        // result callback builds the adapter.
        _init_bundle()
        _init_view()
        val presenter_store_loan_add_person_list: PresenterStoreAddPersonListInterface = _presenter_store_loan_add_person_list(this)
        // A missing "_check_type" extra is sent to the presenter as an empty string.
        presenter_store_loan_add_person_list._get_store_add_person_list(intent.getStringExtra("_check_type") ?: "")
    }

     private fun _init_bundle() {
        _br_name = intent.getStringExtra("_GET_STORE_ADD_TYPE_PERSON")
        // The apply block runs only when the extra exists; otherwise _select_model stays null.
        intent.getSerializableExtra("_store_add_type_person_model")?.apply {
            _select_model = this as StoreLoanAddPersonListModel.MsgModel.ObjModel
        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RecyclerView>(R.id._department_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    override fun _get_user_permission() {}

    override fun _get_store_add_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // An empty list is handled like a failed request: the list is hidden and the error panel
        // is shown. Each successful callback replaces the previous adapter.
        if (_result && _model.size > 0) {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE
            _adapter = StoreLoanAddPersonListAdapter(_br_name, this, _select_model, _model, R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        } else {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }
    }

    override fun _set_user_permission() = arrayOf<String>()
}
