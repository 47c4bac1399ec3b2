/*
 * Binds each department row to its name and a hidden member count. Tapping a row opens
 * ScheduleTypeContactListActivity with the branch id, the department id and name, and the carried
 * selection list. The fragment's "全部" row has an empty id, so it sends "" as _org_id.
 */
package com.melsatia.kotlin.schedule.type.org

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.schedule.type.contact.ScheduleTypeContactListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ScheduleOrgListAdpater(val _param_branch_id: String, val _context: Context?, val _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _layout: Int): BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        // If the model, holder, context or item view is missing, the row is left unbound.
        if(_model == null || _holder == null || _context == null || _holder.itemView == null)   return

        (_holder.itemView.findViewById(R.id.org_item_number) as TextView).visibility = View.GONE

        // A missing name shows "无", and a missing count becomes "0 ".
        _holder.text(R.id.org_item_name, _model.name ?: "无")
        _holder.text(R.id.org_item_number, "${_model.people_number ?: 0} ")

        _holder.itemView.setOnClickListener {
            // A null department name or id is sent as an empty string.
            _context.startActivity<ScheduleTypeContactListActivity>("_schedule_type_contact_model" to _select_list_model, "_org_name" to (_model.name ?: ""), "_branch_id" to  _param_branch_id, "_org_id" to (_model.id ?: ""))
        }
    }
}
