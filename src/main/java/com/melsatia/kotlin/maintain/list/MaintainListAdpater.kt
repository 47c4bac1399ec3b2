/*
 * Binds each list item into a recycled row and makes the row open the item's detail screen. On
 * each bind it hides every status label and then shows at most one, chosen by the item's status
 * code. It also fills in the title and the creation time, and hides the end-time view. The adapter
 * is built by MaintainListFragment from the first non-empty page, which later passes new pages to
 * it.
 */
package com.melsatia.kotlin.maintain.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.maintain.info.MaintainInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MaintainListAdpater(val _context: Context?, _list: ArrayList<PurchaseListModel.MsgModel.ObjModel.ListModel>, _layout: Int): BaseRecyclerNoAutoAdapter<PurchaseListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PurchaseListModel.MsgModel.ObjModel.ListModel?, _index: Int) {

        // Without a model or a context the row is left untouched, so it keeps whatever a previous
        // bind put there.
        if (_model == null || _context == null) {return}

        val _state_no = _holder?.itemView?.findViewById<TextView>(R.id._item_maintain_state_no)
        val _state_xj = _holder?.itemView?.findViewById<TextView>(R.id._item_maintain_state_xj)
        val _state_over = _holder?.itemView?.findViewById<TextView>(R.id._item_maintain_state_over)
        val _state_pass = _holder?.itemView?.findViewById<TextView>(R.id._item_maintain_state_pass)
        val _state_back = _holder?.itemView?.findViewById<TextView>(R.id._item_maintain_state_back)

        // Every label is hidden first because rows are reused, and a label shown for an earlier
        // item would otherwise stay visible.
        _state_no?.visibility = View.GONE
        _state_xj?.visibility = View.GONE
        _state_over?.visibility = View.GONE
        _state_pass?.visibility = View.GONE
        _state_back?.visibility = View.GONE

        // Only "i", "t", "b" and "f" show a label; any other status, including null, leaves all
        // labels hidden.
        when (_model.status) {
            "i" -> _state_no?.visibility = View.VISIBLE
            "t" -> _state_over?.visibility = View.VISIBLE
            "b" -> _state_back?.visibility = View.VISIBLE
            "f" -> _state_pass?.visibility = View.VISIBLE
        }

        _holder?.text(R.id._item_maintain_name, "${_model.creator_name}的维修申请")

        // A null create_time shows as empty text; a non-null one is cut to its first 16
        // characters, so it must have at least that many.
        _holder?.text(R.id._item_maintain_time_start, "申请时间：${_model.create_time?.substring(0, 16)  ?: ""}")

        val _time_end = _holder?.itemView?.findViewById<TextView>(R.id._item_maintain_time_end)
        // In this list the end-time view is hidden for every row.
        _time_end?.visibility = View.GONE

        // Each bind replaces the row's listener, so a tap opens the item currently bound, with id
        // and inst_id passed as extras under these keys.
        _holder?.itemView?.setOnClickListener {
            _context.startActivity<MaintainInfoActivity>("_maintain_info_id" to _model.id,
                                                         "_maintain_inst_id" to _model.inst_id)
        }
    }
}
