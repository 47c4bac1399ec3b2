/*
 * Binds each child row in the picker and handles taps on it. A row shows the child's name, a check
 * image when select is set and a separate mark when have_disease_track is "1". A tap first
 * broadcasts the keyboard-close intent. For a child whose have_disease_track is "1", it stops with
 * a toast. Otherwise it flips select, adds the child to or removes it from the selection list
 * shared with the activity, and redraws all rows.
 */
package com.melsatia.kotlin.sickness.list.child

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _select_list_model is the activity's own list instance, so additions and removals here are what
 * the activity later saves.
 */
class SicknessChildListAdapter(val _context: Activity, val _select_list_model: ArrayList<SicknessChildListModel.MsgModel.ObjModel>, _list: ArrayList<SicknessChildListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<SicknessChildListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessChildListModel.MsgModel.ObjModel?, _index: Int) {
        // Returns without binding if the holder, its view or the model is missing.
        if (_holder == null || _holder.itemView == null || _model == null) return

        val _name = _holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView
        val _switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView
        val _default_switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch_default) as ImageView

        //重置
        _switch.visibility=View.GONE
        // Both images are hidden first because recycled views keep the visibility set for an
        // earlier row.
        _default_switch.visibility=View.GONE

        // Marks children whose have_disease_track is "1"; the tap handler below refuses to select
        // these.
        if(_model.have_disease_track=="1"){
            _name.setTextColor(Color.parseColor("#000000"))
            _default_switch.visibility=View.VISIBLE
        }else{
            _name.setTextColor(Color.parseColor("#000000"))
            _default_switch.visibility=View.GONE
        }

        //SET
        if (_model.select) {
            // Selected rows get green text and the check image, and this overrides the black set
            // just above.
            _name.setTextColor(Color.parseColor("#209e70"))
            _switch.visibility=View.VISIBLE
        } else {
            _name.setTextColor(Color.parseColor("#000000"))
            _switch.visibility=View.GONE
        }

        _name.text = _model.infant_name

        //配置
        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap sends the broadcast that the activity's _br_keyboard receiver answers
                // by hiding the search keyboard.
                _context.sendBroadcast(Intent("_get_sickness_child_list_keyboard"))

                if(_model.have_disease_track=="1"){
                    _hzkj_toast_error(_context,"当前幼儿已存在列表中")
                    return
                }

                //设置
                _model.select=!_model.select
                if(!_model.select){
                    // Removal matches by infant_id, not by object, because after a new query the
                    // selected entry can be an older object than the tapped one.
                    for(_k in 0 until _select_list_model.size){
                        if(_select_list_model[_k].infant_id==_model.infant_id){
                            _select_list_model.removeAt(_k)
                            break
                        }
                    }
                }else{
                    // Adds the tapped object itself. Because the activity re-marks by infant_id,
                    // one child is not picked twice across queries.
                    _select_list_model.add(_model)
                }

                // Redraws every row rather than only the tapped one.
                notifyDataSetChanged()
            }
        })

    }

}
