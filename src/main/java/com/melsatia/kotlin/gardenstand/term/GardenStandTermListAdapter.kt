/*
 * Binds term rows with the current choice marked, and turns a tap into either clearing that mark
 * or reporting the tapped term. _select_model holds the marked term; it is seeded from the
 * constructor's preselection during binding and after that is changed only by taps. Picking a
 * different term broadcasts it under the caller's action name and finishes the host activity.
 */
package com.melsatia.kotlin.gardenstand.term

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GardenStandTermListAdapter(val _br_name : String?, val _context : Activity, val _param_select_model : GardenStandTermListModel.MsgModel.ObjModel?, _list: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GardenStandTermListModel.MsgModel.ObjModel>(_list, _layout) {
    var _select_model : GardenStandTermListModel.MsgModel.ObjModel? = null
    /**
     * Set by the first tap; once it is true, binding no longer restores the preselection.
     */
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, item: GardenStandTermListModel.MsgModel.ObjModel?, _index: Int) {
        val _param_select_model = this._param_select_model
        // Worked case: the screen opens with term id 5 preselected and the user taps row 5. The
        // tap clears _select_model and redraws. Without the _select check, this bind would seed id
        // 5 again and the mark could never be removed.
        if(_param_select_model != null && _select_model == null && !_select){
            _select_model = _param_select_model
        }
        if (item != null) {
            val name = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val switch = _holder?.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView

            // Rows match by id, so the marked term does not have to be the same object as the list
            // item.
            if(_select_model != null && _select_model!!.id == item.id){
                name.setTextColor(Color.parseColor("#209e70"))
                switch.visibility = View.VISIBLE
            }else{
                name.setTextColor(Color.parseColor("#000000"))
                switch.visibility = View.GONE
            }

            name.text = item.other_name

            _holder?.itemView?.setOnClickListener {
                _select = true
                if(_select_model != null && _select_model?.id == item.id){
                    _select_model = null
                    notifyDataSetChanged()
                }else{
                    _select_model = item
                    _context.sendBroadcast(Intent(_br_name).putExtra("_gardenstand_term_model", _select_model as Serializable))
                    _context.finish()
                    notifyDataSetChanged()
                }
            }
        }
    }
}
