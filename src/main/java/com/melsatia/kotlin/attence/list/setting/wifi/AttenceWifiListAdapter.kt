/*
 * Shows scanned Wi-Fi networks as rows and toggles their selection on tap. A row counts as
 * selected when its address (the BSSID the activity stores) matches a selected entry. The
 * selection list is the activity's own ArrayList, so the activity sees every change when it
 * finishes.
 */
package com.melsatia.kotlin.attence.list.setting.wifi

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceWifiListAdapter(val _br_name: String?, val _context: Activity, val _param_select_list_model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>, _list: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<AttenceSettingListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceSettingListModel.MsgModel.ObjModel?, _index: Int) {
        // Rows without a holder, item view or model are left unbound.
        if (_holder != null && _holder.itemView != null && _model != null) {
            val _name = _holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView
            val _switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

            //默认未选中状态
            _name.setTextColor(Color.parseColor("#000000"))
            _switch.visibility = View.GONE

            // Each bind starts from black text and a hidden check mark. At the first selected
            // entry with the same address, the text turns green and the check is shown; an empty
            // selection keeps the default.
            for (_item in _param_select_list_model.indices) {
                if (_model.address == _param_select_list_model[_item].address) {
                    _name.setTextColor(Color.parseColor("#209e70"))
                    _switch.visibility = View.VISIBLE
                    break
                } else {
                    _name.setTextColor(Color.parseColor("#000000"))
                    _switch.visibility = View.GONE
                }
            }

            _name.text = _model.name

            _holder.itemView?.setOnClickListener {
                if (_param_select_list_model.size != 0) {
                    // A tap removes the first selected entry with this address, or adds the model
                    // when none matches. With an empty selection, the outer else branch adds the
                    // model directly.
                    val _flag = _param_select_list_model.any { _model.address == it.address }
                    if (_flag) {
                        for (_index in _param_select_list_model.indices) {
                            if (_model.address == _param_select_list_model[_index].address) {
                                _param_select_list_model.removeAt(_index)
                                break
                            }
                        }
                    } else {
                        _param_select_list_model.add(_model)
                    }
                } else {
                    _param_select_list_model.add(_model)
                }
                // All rows are redrawn so each one's colour and check mark match the updated
                // selection.
                notifyDataSetChanged()
            }
        }

    }

}
