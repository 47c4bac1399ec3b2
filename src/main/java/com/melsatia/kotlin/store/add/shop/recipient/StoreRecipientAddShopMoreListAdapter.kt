/*
 * Shows one row for each spec of a goods item: its code, spec, handy count, lend count and the
 * count already on the order, and it hides the bottom divider on the last row. The add and
 * subtract buttons send a change of +1 or -1 to the store presenter for this order and goods id.
 * Each button is disabled until the presenter's callback returns. Only on success is the model's
 * order_goods_cnt changed locally and the whole list redrawn, so the shown count follows the
 * server result.
 */
package com.melsatia.kotlin.store.add.shop.recipient

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _order_id is passed unchanged to every add or subtract request made from this list, so every row
 * changes the same order.
 */
class StoreRecipientAddShopMoreListAdapter(
    val _order_id: String,
    val _context: Context,
    _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>(_list, _layout) {

    /**
     * Listeners are set again each time a row is bound, so a recycled view always acts on the
     * model of its current position.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel?, _index: Int) {
        if (_model != null) {
            val _item_store_shop_more_code = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_code) as? TextView
            val _item_store_shop_more_spec = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_spec) as? TextView
            val _item_store_shop_more_sum = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_sum) as? TextView
            val _item_store_shop_more_loan = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_loan) as? TextView
            val _item_store_shop_bottom_space = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom_space)
            val _item_store_shop_bottom = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom)
            val _item_store_shop_subtract = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_subtract) as? RelativeLayout
            val _item_store_shop_add = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_add) as? RelativeLayout
            val _item_store_shop_edit = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_edit) as? TextView
            // order_goods_cnt is a numeric string; the click handlers below parse it with toInt,
            // so a value that is not an integer throws there.
            _item_store_shop_edit?.text = _model.order_goods_cnt
            // Only the last row hides both bottom views. Rows that are recycled must set them back
            // to VISIBLE in the else branch, or the divider would stay hidden on other rows.
            if (_index == itemCount - 1) {
                _item_store_shop_bottom_space?.visibility = View.GONE
                _item_store_shop_bottom?.visibility = View.GONE
            } else {
                _item_store_shop_bottom_space?.visibility = View.VISIBLE
                _item_store_shop_bottom?.visibility = View.VISIBLE
            }
            _item_store_shop_more_code?.text = "分类：" + _model.goods_code
            // A spec that is null or empty shows a fixed "no spec distinction" label instead of a
            // blank value after the prefix.
            if (_model.spec.isNullOrEmpty()) {
                _item_store_shop_more_spec?.text = "规格：不区分规格"
            } else {
                _item_store_shop_more_spec?.text = "规格：" + _model.spec
            }
            _item_store_shop_more_sum?.text = _model.handy_cnt
            _item_store_shop_more_loan?.text = _model.lend_cnt
            _item_store_shop_add?.setOnClickListener {
                // Disabling the button blocks repeated taps while a request is pending. Only the
                // presenter's callback turns it back on.
                _item_store_shop_add?.isClickable = false
                val _presenter_store_result_interface = _presenter_store_result(
                    object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            _item_store_shop_add?.isClickable = true
                            if (_result) {
                                // The count changes only after the server confirms. For example,
                                // "3" becomes "4" when _result is true; on failure it stays "3".
                                _model.order_goods_cnt = (_model.order_goods_cnt.toInt() + 1).toString()
                                // The whole list is redrawn, not just this row, which also
                                // refreshes the last-row divider state.
                                notifyDataSetChanged()
                            }
                        }
                    }
                )
                _presenter_store_result_interface._insert_shop_to_recipient_info(_order_id, _model.goods_id, 1)
            }
            _item_store_shop_subtract?.setOnClickListener {
                _item_store_shop_subtract?.isClickable = false
                // A request is sent only when the count is above zero, so the local count never
                // goes below 0.
                if (_model.order_goods_cnt.toInt() > 0) {
                    val _presenter_store_result_interface = _presenter_store_result(
                        object : ViewBaseResultInterface {
                            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                _item_store_shop_subtract?.isClickable = true
                                if (_result) {
                                    _model.order_goods_cnt = (_model.order_goods_cnt.toInt() - 1).toString()
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    )
                    // The same presenter call as for adding, with -1 as the change, so it removes
                    // one unit from the order.
                    _presenter_store_result_interface._insert_shop_to_recipient_info(_order_id, _model.goods_id, -1)
                }
            }
        }
    }

}
