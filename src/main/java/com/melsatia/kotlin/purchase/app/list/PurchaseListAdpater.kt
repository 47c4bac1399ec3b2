/*
 * Binds one purchase application to a list row. The row shows a status badge, a title built from
 * the creator's name and the creation time cut to 16 characters. Tapping the row opens
 * PurchaseInfoActivity and passes the application's id and inst_id as extras, which the detail
 * screen needs to load its data.
 */
package com.melsatia.kotlin.purchase.app.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.purchase.app.info.PurchaseInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PurchaseListAdpater(private val _context: Context?,
                          _list: ArrayList<PurchaseListModel.MsgModel.ObjModel.ListModel>,
                          _layout: Int) : BaseRecyclerNoAutoAdapter<PurchaseListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    fun get_context() = _context
    override fun onBindViewHolder(
            _holder: SmartViewHolder?,
            _model: PurchaseListModel.MsgModel.ObjModel.ListModel?,
            _index: Int) {
        // Without a context nothing is bound, and the row keeps its recycled content.
        if (_model != null && _context != null) {
            var _item_purchase_state_no: TextView? = _holder?.itemView?.findViewById(R.id._item_purchase_state_no)
            var _item_purchase_state_xj: TextView? = _holder?.itemView?.findViewById(R.id._item_purchase_state_xj)
            var _item_purchase_state_over: TextView? = _holder?.itemView?.findViewById(R.id._item_purchase_state_over)
            var _item_purchase_state_pass: TextView? = _holder?.itemView?.findViewById(R.id._item_purchase_state_pass)
            var _item_purchase_state_back: TextView? = _holder?.itemView?.findViewById(R.id._item_purchase_state_back)
            // All five badges are hidden first, because a recycled row may still show the badge
            // from the item it held before.
            _item_purchase_state_no?.visibility = View.GONE
            _item_purchase_state_xj?.visibility = View.GONE
            _item_purchase_state_over?.visibility = View.GONE
            _item_purchase_state_pass?.visibility = View.GONE
            _item_purchase_state_back?.visibility = View.GONE
            // "i", "f", "t" and "b" show the no, pass, over and back badges. Any other status
            // shows no badge, and the xj badge is hidden in every case.
            when(_model?.status){
                "i"->{ _item_purchase_state_no?.visibility = View.VISIBLE }
                "f"->{ _item_purchase_state_pass?.visibility = View.VISIBLE }
                "t"->{ _item_purchase_state_over?.visibility = View.VISIBLE }
                "b"->{ _item_purchase_state_back?.visibility = View.VISIBLE }
            }

            _holder?.text(R.id._item_purchase_name, "${_model?.creator_name}的采购申请")
            // Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm".
            // A null time gives an empty suffix, and a non-null string shorter than 16 characters
            // throws StringIndexOutOfBoundsException.
            _holder?.text(R.id._item_purchase_time_start, "申请时间："+ (_model.create_time?.substring(0 , 16) ?: ""))
            var _item_purchase_time_end : TextView? = _holder?.itemView?.findViewById(R.id._item_purchase_time_end)
            // The end-time view is hidden on every row.
            if(_item_purchase_time_end != null){ _item_purchase_time_end?.visibility = View.GONE }

            // The listener is set again on each bind, so it always captures the model currently
            // shown in the row.
            _holder?.itemView?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Anko builds the intent and puts each pair in as an extra under the keys
                    // "_purchase_info_id" and "_purchase_inst_id".
                    AnkoInternals.internalStartActivity(this@PurchaseListAdpater._context,
                            PurchaseInfoActivity::class.java,
                            arrayOf(Pair("_purchase_info_id", _model.id),
                                    Pair("_purchase_inst_id", _model.inst_id)))
                }
            })
        }
    }
}
