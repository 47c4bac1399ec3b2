/*
 * Shows each goods spec of a store item as a row with its category code, spec, two counts from the
 * model and an editable quantity for one loan order. The plus and minus buttons send a change of
 * +1 or -1 for the row's goods_id under _order_id through
 * `_presenter_store_result(...)._insert_shop_to_loan_info`. Only when that call reports success
 * does the handler change the model's order_goods_cnt and redraw the whole list. This way the
 * shown quantity follows the requests that succeeded.
 */
package com.melsatia.kotlin.store.add.shop.loan

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreAddShopMoreListAdapter : BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel> {
    val _context: Context
    /**
     * Sent with every quantity change, so all rows of this adapter update the same loan order.
     */
    val _order_id: String

    constructor(_order_id: String, _context: Context, _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>, _layout: Int) : super(_list, _layout) {
        this._order_id = _order_id
        this._context = _context
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel?, _index: Int) {
        if (_model == null) return
        val _item_code: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_code)
        val _item_spec: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_spec)
        val _item_sum: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_sum)
        val _item_get: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_loan)
        val _item_bottom_space: View? = _holder?.itemView?.findViewById(R.id._item_store_shop_bottom_space)
        val _item_bottom: View? = _holder?.itemView?.findViewById(R.id._item_store_shop_bottom)

        val _item_minus: RelativeLayout? = _holder?.itemView?.findViewById(R.id._item_store_shop_subtract)
        val _item_add: RelativeLayout? = _holder?.itemView?.findViewById(R.id._item_store_shop_add)
        val _item_num: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_edit)


        _item_num?.text = _model.order_goods_cnt
        // The last row hides its separator and bottom space. With 3 items, index 2 hides both and
        // indexes 0 and 1 show them. The else branch is needed because holders are recycled, so a
        // row that was once last would otherwise stay hidden.
        if (_index == this.itemCount - 1) {
            _item_bottom_space?.visibility = View.GONE
            _item_bottom?.visibility = View.GONE
        } else {
            _item_bottom_space?.visibility = View.VISIBLE
            _item_bottom?.visibility = View.VISIBLE
        }

        _item_code?.text = "分类：${_model.goods_code}"
        // A null or empty spec shows a fixed "no separate spec" label instead of an empty value.
        if (_model.spec.isNullOrEmpty()) _item_spec?.text = "规格：不区分规格"
        else _item_spec?.text = "规格：${_model.spec}"

        _item_sum?.text = _model.handy_cnt
        _item_get?.text = _model.lend_cnt

        _item_add?.setOnClickListener({
            // The button stays disabled until the result callback re-enables it, so a second tap
            // can't send a second +1 before the first answer arrives.
            _item_add.isClickable = false
            _presenter_store_result(object : ViewBaseResultInterface {
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    _item_add.isClickable = true
                    if (_result) {
                        // order_goods_cnt must parse as an Int. For example, "2" becomes "3" only
                        // after success, and notifyDataSetChanged rebinds every row.
                        _model.order_goods_cnt = (_model.order_goods_cnt.toInt() + 1).toString()
                        notifyDataSetChanged()
                    }
                }
            })._insert_shop_to_loan_info(_order_id, _model.goods_id, 1)
        })
        _item_minus?.setOnClickListener({
            _item_minus.isClickable = false
            // A request is only sent while the count is above zero, so this button never takes the
            // local count below 0.
            if (_model.order_goods_cnt.toInt() > 0) {
                _presenter_store_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        _item_minus.isClickable = true
                        if (_result) {
                            _model.order_goods_cnt = (_model.order_goods_cnt.toInt() - 1).toString()
                            notifyDataSetChanged()
                        }
                    }
                })._insert_shop_to_loan_info(_order_id, _model.goods_id, -1)
            }
        })
    }
}
