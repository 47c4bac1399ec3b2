/*
 * Binds one line item of a purchase record into a row: goods name, spec, quantity, price and
 * amount, under a numbered title.
 */
package com.melsatia.kotlin.purchase.app.info

import android.content.Context

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PurchaseInfoHeadAdpater(private val _context: Context,
                              _list: ArrayList<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>,
                              _layout: Int) : BaseRecyclerNoAutoAdapter<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>(_list, _layout) {

    fun get_context() = _context

    override fun onBindViewHolder(_holder: SmartViewHolder?,
                                  _model: PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?, _index: Int) {

        // Rows with a null model or holder are not bound, so they keep whatever content the
        // recycled view already held.
        if (_model != null && _holder != null && _holder.itemView != null) {
            // _index starts at 0, so the first item's title ends in "( 1 )".
            _holder.text(R.id._purchase_info_head_item_title, "项目明细  ( ${_index + 1} )")
            _holder.text(R.id._purchase_info_head_item_name, _model!!.goods_name)
            _holder.text(R.id._purchase_info_head_item_spec, _model.spec)
            // Quantity and amount are passed through string templates, while spec and price are
            // passed to text as they are.
            _holder.text(R.id._purchase_info_head_item_num, "${_model.quantity}")
            _holder.text(R.id._purchase_info_head_item_price, _model.price)
            _holder.text(R.id._purchase_info_head_item_money, "${_model.amount}")
        }
    }
}
