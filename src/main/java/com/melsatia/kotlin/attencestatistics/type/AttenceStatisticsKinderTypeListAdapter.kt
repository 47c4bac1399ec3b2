/*
 * Binds each item's name and highlight state, and on a tap sends the chosen item back to the
 * caller and closes the activity. _select_model holds the current selection and is compared by id.
 * _select records that the user has tapped at least once. On bind, the caller's preselected item
 * is copied into _select_model, but only until the first tap, so a cleared selection stays
 * cleared.
 */
package com.melsatia.kotlin.attencestatistics.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceStatisticsKinderTypeListAdapter(val _br_name: String?, val _context: Activity, val _param_select_model: AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel?, _list: ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * Current selection; rows match it by id, not by object identity.
     */
    var _select_model: AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel? = null
    /**
     * Set to true on the first tap so that onBindViewHolder stops restoring _param_select_model
     * after the user clears the selection.
     */
    private var _select = false
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel?, _index: Int) {
        // Example: the caller passes the item with id 5, so the first bind selects it. The user
        // taps item 5, which sets the selection to null and _select to true. Later binds leave the
        // selection null, and nothing is highlighted.
        if (_param_select_model != null && _select_model == null && !_select) {
            _select_model = _param_select_model
        }
        if (_model_temp != null) {
            // The `as` cast throws if the holder or the view is null, so the item layout must
            // contain both ids.
            val _department_list_item_name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name) as TextView
            val _department_list_item_switch = _holder?.itemView?.findViewById<ImageView>(R.id._department_list_item_switch) as ImageView
            // The selected row gets the highlight color and a visible check image; every other row
            // is reset to black with the image gone, because the views are recycled.
            if (_select_model != null) {
                if (_select_model!!.id == _model_temp.id) {
                    _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
                    _department_list_item_switch.visibility = View.VISIBLE
                } else {
                    _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                    _department_list_item_switch.visibility = View.GONE
                }
            } else {
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                _department_list_item_switch.visibility = View.GONE
            }
            _department_list_item_name.text = _model_temp.name
            // The listener is set again on each bind because holders are reused for other items.
            _holder?.itemView?.setOnClickListener {
                _select = true
                if (_select_model != null) {
                    // Tapping the item that is already selected only clears it and redraws;
                    // nothing is broadcast and the screen stays open.
                    if (_select_model!!.id == _model_temp.id) {
                        _select_model = null
                    } else {
                        _select_model = _model_temp
                        // Uses the same extra key the activity reads, and _br_name as the action;
                        // the activity then finishes.
                        _context.sendBroadcast(Intent(_br_name).putExtra("_attence_statistics_type_model", _select_model as Serializable))
                        _context.finish()
                    }
                } else {
                    _select_model = _model_temp
                    _context.sendBroadcast(Intent(_br_name).putExtra("_attence_statistics_type_model", _select_model as Serializable))
                    _context.finish()
                }
                // Redraws all rows so the highlight follows the new selection; this also runs
                // after finish.
                notifyDataSetChanged()
            }
        }
    }
}
