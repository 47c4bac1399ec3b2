/*
 * Draws announcement types by name and marks the one held in _select_model. Tapping the marked row
 * clears the mark; tapping any other row broadcasts that type and finishes the host activity. The
 * mark starts from the constructor's preselected type, which is applied during binding.
 */
package com.melsatia.kotlin.gardenstand.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GardenStandTypeAnnouncementListAdapter(val _br_name : String?, val _context : Activity, val _param_select_model : GardenStandTypeListModel.MsgModel.ObjModel?, _list: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GardenStandTypeListModel.MsgModel.ObjModel>(_list, _layout) {
    var _select_model : GardenStandTypeListModel.MsgModel.ObjModel? = null
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, item: GardenStandTypeListModel.MsgModel.ObjModel?, _index: Int) {
        val _param_select_model = this._param_select_model
        // The seed is applied only while nothing is marked and no tap has happened. A deliberate
        // deselection, a tap that set _select and cleared _select_model, is therefore not undone
        // by the next redraw.
        if(_param_select_model != null && _select_model == null && !_select){
            _select_model = _param_select_model
        }
        if (item != null) {
            val name = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val switch = _holder?.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView

            if(_select_model != null && _select_model!!.id == item.id){
                name.setTextColor(Color.parseColor("#209e70"))
                switch.visibility = View.VISIBLE
            }else{
                name.setTextColor(Color.parseColor("#000000"))
                switch.visibility = View.GONE
            }

            name.text = item.name

            _holder?.itemView?.setOnClickListener {
                _select = true
                // Comparison is by id. With type id 3 marked, a tap on row 3 clears the mark and
                // the screen stays open. A tap on row 4 sends row 4 and closes the screen.
                if(_select_model != null && _select_model?.id == item.id){
                    _select_model = null
                    notifyDataSetChanged()
                }else{
                    _select_model = item
                    _context.sendBroadcast(Intent(_br_name).putExtra("_gardenstand_type_announcement_model", _select_model as Serializable))
                    _context.finish()
                    notifyDataSetChanged()
                }
            }
        }
    }
}
