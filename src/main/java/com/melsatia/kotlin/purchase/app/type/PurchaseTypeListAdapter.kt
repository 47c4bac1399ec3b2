/*
 * Binds purchase type rows, highlights the selected one and returns a new choice to the caller.
 * The current selection lives in _select_model. It is seeded from _param_select_model during
 * binding until the first click sets _select, and after that the seed is never reapplied. Tapping
 * an unselected row broadcasts it under _br_name with the "_purchase_type_model" key, the key the
 * activity reads, then finishes the host activity. Tapping the selected row clears the selection
 * and redraws.
 */
package com.melsatia.kotlin.purchase.app.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel.MsgModel.ObjModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PurchaseTypeListAdapter(val _br_name: String?,
                              val _context: Activity,
                              val _param_select_model: ObjModel?,
                              _list: ArrayList<ObjModel>,
                              _layout: Int) : BaseRecyclerNoAutoAdapter<ObjModel>(_list, _layout)
{

    /**
     * Current selection; null means no row is highlighted.
     */
    var _select_model: ObjModel? = null
    /**
     * Set on the first click so that a cleared selection is not restored from _param_select_model
     * on the next bind.
     */
    private var _select: Boolean = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: ObjModel?, _index: Int) {

        // Example: the seed has id 5, so rows with id 5 bind highlighted; the user taps that row,
        // _select becomes true and _select_model null, and on rebind this check fails, so no row
        // is highlighted.
        if (this._param_select_model != null && this._select_model == null && !this._select)
            this._select_model = this._param_select_model

        if (_model_temp != null) {
            val _department_list_item_name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name) as TextView
            val _department_list_item_switch = _holder.itemView?.findViewById<ImageView>(R.id._department_list_item_switch) as ImageView

            // Matching is by id rather than by instance, so a seed deserialized from the intent
            // still matches the list entry with the same id.
            if (this._select_model != null && _select_model != null && this._select_model!!.id == _model_temp.id) {
                _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
                _department_list_item_switch.visibility = View.VISIBLE
            } else {
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                _department_list_item_switch.visibility = View.GONE
            }

            // The row text comes from the model's count field.
            _department_list_item_name.text = _model_temp.count

            _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    this@PurchaseTypeListAdapter._select = true

                    // Clicking the already selected row only deselects it; no broadcast is sent
                    // and the activity stays open.
                    if (this@PurchaseTypeListAdapter._select_model != null && this@PurchaseTypeListAdapter._select_model!!.id == _model_temp.id)
                        this@PurchaseTypeListAdapter._select_model = null
                    else {
                        this@PurchaseTypeListAdapter._select_model = _model_temp

                        // With a null _br_name the Intent has no action.
                        this@PurchaseTypeListAdapter._context.sendBroadcast(Intent(this@PurchaseTypeListAdapter._br_name)
                                .putExtra("_purchase_type_model", this@PurchaseTypeListAdapter._select_model as Serializable))
                        this@PurchaseTypeListAdapter._context.finish()
                    }

                    // Rebinds every row so the highlight follows the new selection; it also runs
                    // after finish() was requested.
                    this@PurchaseTypeListAdapter.notifyDataSetChanged()
                }
            })
        }
    }
}
