/*
 * Shows a list of purchase types so the user can pick one. onCreate reads the earlier choice and a
 * broadcast action name from the intent, then sets up the list view. It then asks the presenter
 * for the types. The presenter answers through _get_purchase_type_list, which either attaches a
 * PurchaseTypeListAdapter carrying the earlier choice and the action name, or shows the error
 * view. Sending the chosen type back and closing the screen are done by the adapter, not here.
 */
package com.melsatia.kotlin.purchase.app.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_purchase_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel.MsgModel.ObjModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

import java.io.Serializable

class PurchaseTypeListActivity : BaseActivity(), ViewPurchaseTypeListInterface
{
    private val _activity_title: String = "选择类型"
    private var _adapter: PurchaseTypeListAdapter? = null

    // Earlier choice passed in by the caller; stays null when the intent has no
    // "_purchase_type_model" extra, and then no row starts highlighted.
    private var _select_model: ObjModel? = null
    // Intent action the adapter broadcasts the choice under; the "" default is replaced by
    // whatever getStringExtra returns, which is null when the extra is missing.
    private var _br_name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle fields must be filled before the request below, because the callback builds the
        // adapter from _br_name and _select_model.
        this._init_bundle()
        this._init_view()
        // The result is not returned here; it arrives later through _get_purchase_type_list.
        _presenter_purchase_type_list(this)._get_purchase_type_list(0)
    }

    private fun _init_bundle() {
        val _select_model_temp: Serializable? = intent.getSerializableExtra("_purchase_type_model")
        this._br_name = intent.getStringExtra("_GET_PURCHASE_TYPE")

        if (_select_model_temp != null)
            // The cast assumes the caller stored an ObjModel under this key, the same key the
            // adapter writes the choice to.
            this._select_model = _select_model_temp as ObjModel
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_department_list_layout_kt)
        val _action_title = this.findViewById<TextView>(R.id._action_title)
        _action_title.text = this._activity_title

        val _department_list_recycle = this.findViewById<RecyclerView>(R.id._department_list_recycle)
        // Only the layout manager is set here; the adapter is attached once data arrives.
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_user_permission() {
    }

    override fun _get_purchase_type_list(_result: Boolean,
                                         _interface_name: String,
                                         _model: ArrayList<ObjModel>,
                                         _error: String?,
                                         _page: Int?,
                                         _refresh: Boolean?,
                                         _other: HashMap<String, Any?>?) {
        // A failed call and a successful but empty list both fall to the error view.
        if (_result && _model.size > 0) {
            val _department_list_recycle = this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycle.visibility = View.VISIBLE

            val _department_list_error = this.findViewById<RelativeLayout>(R.id._department_list_error)
            _department_list_error.visibility = View.GONE

            // Each successful callback builds a fresh adapter, so any selection made in a previous
            // adapter is dropped.
            this._adapter = PurchaseTypeListAdapter(this._br_name, this,
                    this._select_model,
                    _model,
                    R.layout.item_department_list_kt)
            val _department_list_recycleold = this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycleold.adapter = this._adapter
        } else {
            val _department_list_recycle = this.findViewById<RecyclerView>(R.id._department_list_recycle)
            _department_list_recycle.visibility = View.GONE

            val _department_list_error = this.findViewById<RelativeLayout>(R.id._department_list_error)
            _department_list_error.visibility = View.VISIBLE
        }
    }

    // No runtime permissions are requested for this screen, and the permission callback above is
    // left empty.
    override fun _set_user_permission(): Array<String> {
        return emptyArray()
    }


}
