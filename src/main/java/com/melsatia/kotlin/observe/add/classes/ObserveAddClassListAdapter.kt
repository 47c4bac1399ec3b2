/*
 * Renders the class rows of the picker and turns a tap into the screen's result. Each bind
 * compares the row's id with _select_model to set the text color and the check icon. A tap on the
 * highlighted row clears the selection and redraws. A tap on any other row broadcasts that row as
 * "_observe_class_model" under the caller's action and finishes the activity. The starting
 * selection from the activity is adopted only until the first tap.
 */
package com.melsatia.kotlin.observe.add.classes

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ObserveAddClassListAdapter constructor(
        val _br_name: String?,
        val _context: Activity,
        val _param_select_model: ObserveClassListModel.MsgModel.ObjModel?,
        _list: ArrayList<ObserveClassListModel.MsgModel.ObjModel>,
        _layout: Int) : BaseRecyclerNoAutoAdapter<ObserveClassListModel.MsgModel.ObjModel>(_list, _layout) {

    var _select_model: ObserveClassListModel.MsgModel.ObjModel? = null

    /**
     * Set by the first tap and never reset, so once the user clears a selection the preselection
     * is not copied back on later binds.
     */
    private var _select: Boolean = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: ObserveClassListModel.MsgModel.ObjModel?, _index: Int) {
        // Example: with preselected id 5 and rows 3, 5, 7, row 5 is highlighted. After a tap on
        // row 5 it is cleared, and because _select is now true no row is highlighted again.
        if (null != _param_select_model&&_select_model==null&&!_select) {
            _select_model = _param_select_model
        }
        if (_model_temp != null) {
            val _department_list_item_name = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val _department_list_item_switch = _holder!!.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView
            if(null!=_select_model&&_select_model!!.id==_model_temp.id){
                _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
                _department_list_item_switch.visibility=View.VISIBLE
            }else{
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                _department_list_item_switch.visibility=View.GONE
            }
            _department_list_item_name.setText(_model_temp.name)
            // Tapping the selected item clears it; otherwise the choice is broadcast and the screen closes
            _holder.itemView?.setOnClickListener {
                _select=true
                if(null!=_select_model&&_select_model!!.id==_model_temp.id){
                    _select_model=null
                    notifyDataSetChanged()
                }else{
                    _select_model=_model_temp
                    _context!!.sendBroadcast(Intent(_br_name).putExtra("_observe_class_model",_select_model as Serializable))
                    _context.finish()
                    notifyDataSetChanged()
                }
            }
        }
    }
}
