/*
 * Shows each chosen contact's user name in a row. Tapping a row removes that entry from the
 * caller's list and broadcasts a delete action so other code can react to the shorter list.
 */
package com.melsatia.kotlin.schedule.type.contact

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ScheduleContactListAdapter(val _context: Activity, val _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        if (_holder?.itemView == null || _model == null) return
        val _item_department_list_item_name = _holder.itemView.findViewById<TextView>(R.id._item_readtape_add_user_name)
        _item_department_list_item_name.text = _model.user_name

        // Removal uses the position captured when this row was bound, and it changes the same list
        // object the caller passed in.
        _holder.itemView.setOnClickListener {
            _list.removeAt(_index)
            _context.sendBroadcast(Intent("_delete_schedule_type_contact_info"))
        }
    }
}
