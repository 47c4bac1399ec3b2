/*
 * Binds each range option as a row with a name and a check mark, coloring the row whose id matches
 * the selected model. The selection lives in _select_model, copied once from the caller's
 * preselected model. Tapping an unselected row broadcasts it under the caller's action name and
 * finishes the activity. Tapping the selected row clears the selection.
 */
package com.melsatia.kotlin.attence.list.setting.range

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceRangeListAdapter(
    _br_name: String?,
    _context: Activity,
    _param_select_model: DepartmentListModel.MsgModel.ObjModel?,
    _list: ArrayList<DepartmentListModel.MsgModel.ObjModel>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<DepartmentListModel.MsgModel.ObjModel>(
        _list, _layout
    ) {
    var _select_model: DepartmentListModel.MsgModel.ObjModel? = null
    /**
     * Set on the first tap, so the preselected model is not copied back in on a later bind after
     * the user has cleared the selection.
     */
    private var _select: Boolean = false
    val _context = _context

    val _br_name = _br_name

    val _param_select_model = _param_select_model


    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model_temp: DepartmentListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        if (_holder != null && _holder.itemView != null && _model_temp != null) {
            // Copies the caller's choice only while nothing is selected and no tap has happened;
            // for example, a preselected id 500 marks "500米" on the first bind.
            if (_param_select_model != null && _select_model == null && !_select) {
                _select_model = _param_select_model
            }

            val _name = _holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView
            val _switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView
            // Compared by id, not by object identity, because the passed-in model is a different
            // instance from the rows built in the activity.
            if (_select_model != null && _select_model != null && _select_model!!.id == _model_temp.id) {
                _name.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            } else {
                _name.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }
            _name.text = _model_temp.name

            if (_holder.itemView != null) {
                _holder.itemView.setOnClickListener {
                    _select = true
                    // Tapping the selected row only clears it: nothing is broadcast, the activity
                    // stays open, and the redraw removes the check mark.
                    if (_select_model != null && _select_model!!.id == _model_temp.id) {
                        _select_model = null
                    } else {
                        _select_model = _model_temp
                        // The extra key is the same one AttenceRangeListActivity reads, so the
                        // receiver gets the model back in the form the screen accepts.
                        _context.sendBroadcast(Intent(_br_name).putExtra("_meter_range_model", _select_model as Serializable))
                        _context.finish()
                    }
                    notifyDataSetChanged()
                }
            }

        }
    }
}
