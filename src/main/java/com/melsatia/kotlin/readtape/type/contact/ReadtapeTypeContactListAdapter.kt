/*
 * Draws contact rows for the picker and toggles a contact's selection on tap. A row's select flag
 * decides its text colour and whether its check icon shows. Taps edit the caller's
 * _select_list_model in place, appending on select and removing by id on deselect, then redraw
 * every row.
 */
package com.melsatia.kotlin.readtape.type.contact

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel.MsgModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeTypeContactListAdapter(
    val _select_list_model: ArrayList<MsgModel.ObjModel>,
    val _br_name: String?,
    val _context: Activity,
    _list: ArrayList<MsgModel.ObjModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: MsgModel.ObjModel?,
        _index: Int
    ) {
        if (_holder?.itemView != null && _model != null) {
            val name = _holder.itemView.findViewById<TextView>(R.id._department_list_item_name)
            val switch_ = _holder.itemView.findViewById<ImageView>(R.id._department_list_item_switch)
            if (_model.select) {
                name.setTextColor(Color.parseColor("#209e70"))
                switch_.visibility = View.VISIBLE
            } else {
                name.setTextColor(Color.parseColor("#000000"))
                switch_.visibility = View.GONE
            }
            name.text = _model.name
            // A tap first asks the activity, through the keyboard broadcast, to hide the soft
            // keyboard.
            _holder.itemView.setOnClickListener {
                _context.sendBroadcast(Intent("_get_readtape_contact_keyboard"))
                _model.select = !_model.select
                if (!_model.select) {
                    // Removal compares ids rather than object identity and stops at the first
                    // match.
                    for (i in 0 until _select_list_model.size) {
                        if (_select_list_model[i].id == _model.id) {
                            _select_list_model.removeAt(i)
                            break
                        }
                    }
                } else {
                    _select_list_model.add(_model)
                }
                // Redraws all rows so that this row's colour and icon follow the new flag.
                notifyDataSetChanged()
            }
        }

    }
}
