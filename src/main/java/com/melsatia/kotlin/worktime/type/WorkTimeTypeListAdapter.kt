/*
 * Binds each work-time type row and highlights the row whose id matches the current selection with
 * a green name and a visible check icon. Tapping a different row stores that row, broadcasts it as
 * a Serializable extra under the action in _br_name, and finishes the host activity. Tapping the
 * highlighted row clears the selection instead. The caller's model seeds the selection lazily
 * during binding, and _select guards it so that a deliberate clear is not undone on the next
 * rebind.
 */
package com.melsatia.kotlin.worktime.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkTimeTypeListAdapter(val _br_name:String?, val _context: Activity, val _param_select_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel?,
                              _list: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>, _layout: Int
): BaseRecyclerNoAutoAdapter<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>(_list, _layout){

    /**
     * Set on the first tap; once it is true, the caller's model never re-seeds _select_model.
     */
    private var _select = false
    var _select_model: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel?=null
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel?, _index: Int) {
        // Example: the caller passed id 5 and the user taps row 5 to clear it. _select is now
        // true, so the rebind after notifyDataSetChanged keeps _select_model null.
        if (_param_select_model!= null && _select_model==null && !_select){
            _select_model = _param_select_model
        }

        if (_model_temp!=null){
            var _department_list_item_name: TextView  = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            var _department_list_item_switch: ImageView = _holder!!.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView
            // Rows are matched by id, not by object identity, so a model deserialized from the
            // intent still highlights its row.
            if (_select_model!=null && _select_model!!.id == _model_temp.id ){
                _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
                _department_list_item_switch.visibility = View.VISIBLE
            }else{
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                _department_list_item_switch.visibility = View.GONE
            }

            _department_list_item_name.text = _model_temp.process_name
            _holder.itemView?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    _select = true
                    if (_select_model!=null && _select_model!!.id == _model_temp.id ){
                        _select_model = null
                    }else{
                        _select_model = _model_temp
                        // The receiver registered for the _br_name action gets the chosen model
                        // under the same key the activity reads in _init_bundle.
                        _context.sendBroadcast(Intent(_br_name).
                            putExtra("_work_time_type_model",_select_model as Serializable))
                        _context.finish()
                    }
                    // Runs in both branches; after a clear, it redraws every row so the old
                    // highlight goes away.
                    notifyDataSetChanged()
                }
            })
        }
    }
}
