/*
 * Shows a list of group entries and lets the user pick one: the entry whose org_id matches the
 * current selection gets green text and a visible marker image, and all others get black text and
 * a hidden marker. Tapping a different entry broadcasts it as a Serializable extra on an Intent
 * with action _br_name and finishes the host Activity, while tapping the selected entry clears the
 * selection and redraws.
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
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GardenStandTypeGroupListAdapter(
    val _br_name:String?,
    val _context: Activity,
    _param_select_model: GardenStandTypeListModel.MsgModel.ObjModel?,
    _list:ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _layout:Int):BaseRecyclerNoAutoAdapter<GardenStandTypeListModel.MsgModel.ObjModel>(_list,_layout) {

    val _param_select_model=_param_select_model

    //set once the user has tapped an item, so the preset selection is no longer applied
    private var _select=false

    override fun onBindViewHolder(_holder: SmartViewHolder, _model_temp: GardenStandTypeListModel.MsgModel.ObjModel?, _index: Int) {
        // The preset selection is applied on bind only while no selection exists and the user has
        // not tapped yet, so clearing the selection by a tap is not undone on the next redraw.
        if(_param_select_model!=null&&_select_model==null&&!_select){
            _select_model=_param_select_model
        }

        if(_model_temp!=null){
            val _department_list_item_name=_holder.itemView.findViewById<TextView>(R.id._department_list_item_name)
            val _department_list_item_switch=_holder.itemView.findViewById<ImageView>(R.id._department_list_item_switch)

            // Entries are matched by org_id, not by object identity, so a preset model that came
            // from elsewhere still highlights its entry.
            if(_select_model!=null&&_select_model?.org_id==_model_temp.org_id){
                _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
                _department_list_item_switch.visibility= View.VISIBLE
            }else{
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                _department_list_item_switch.visibility= View.GONE
            }

            _department_list_item_name.setText(_model_temp.org_name)

            _holder.itemView.setOnClickListener {
                _select=true
                if(_select_model!=null&&_select_model?.org_id == _model_temp.org_id){
                    _select_model=null
                    notifyDataSetChanged()
                }else{
                    _select_model=_model_temp
                    _context.sendBroadcast(Intent(_br_name).putExtra("_gardenstand_type_group_model", _select_model as Serializable))
                    _context.finish()
                    notifyDataSetChanged()
                }
            }
        }
    }

    var _select_model:GardenStandTypeListModel.MsgModel.ObjModel?=null
}
