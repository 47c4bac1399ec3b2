/*
 * Renders each contact's name in a row. The name is green with a visible check icon when its
 * select flag is set, and black with the icon hidden otherwise. A tap flips select on the model
 * object itself, so the list owner that reads the same objects sees the change, and then every row
 * is redrawn.
 */
package com.melsatia.kotlin.schedule.type.contact

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ScheduleTypeContactListAdapter(val _br_name: String?, val _context: Activity, _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        if (_holder?.itemView == null || _model == null) return
        val _item_department_list_item_name = _holder.itemView.findViewById<TextView>(R.id._department_list_item_name)
        val _item_department_list_item_switch = _holder.itemView.findViewById<ImageView>(R.id._department_list_item_switch)
        // Both color and icon are set in each branch, because recycled rows keep whatever state
        // their last bind left.
        if (_model.select) {
            _item_department_list_item_name.setTextColor(Color.parseColor("#209e70"))
            _item_department_list_item_switch.visibility = View.VISIBLE
        } else {
            _item_department_list_item_name.setTextColor(Color.parseColor("#000000"))
            _item_department_list_item_switch.visibility = View.GONE
        }

        _item_department_list_item_name.text = _model.name

        _holder.itemView.setOnClickListener {
            // The keyboard-close broadcast goes out before the toggle, so an open search keyboard
            // is dismissed on each tap.
            _context.sendBroadcast(Intent("_get_schedule_contact_keyboard"))
            _model.select = !_model.select
            notifyDataSetChanged()
        }
    }
}
