/*
 * Binds one spec-goods row of a cart item: its selection icon, spec text and quantity, plus click
 * handlers for add, subtract, delete and select. Add and subtract send the new quantity through
 * the store presenter. goods_cnt changes locally only after a successful result, and then every
 * row is redrawn. Delete asks for confirmation, calls the presenter, and on success sends the
 * "_get_br_shop_buycart" broadcast instead of editing _list. Selection taps flip the same select
 * flag that the fragment's select-all pass sets.
 */
package com.melsatia.kotlin.store.list.buycart

import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreBuyCartListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreBuyCartShopListAdapter(val _context: Context?, val _list: ArrayList<StoreBuyCartListModel.MsgModel.ObjModel.SpecGoodsModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<StoreBuyCartListModel.MsgModel.ObjModel.SpecGoodsModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreBuyCartListModel.MsgModel.ObjModel.SpecGoodsModel?, _index: Int) {
        // With a null model or context nothing in the row is bound and no listeners are set.
        if (_model != null && _context != null) {
            val _delete = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_delete) as? ImageView
            val _subtract = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_subtract) as? RelativeLayout
            val _add = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_add) as? RelativeLayout
            val _shop_all = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_shop_spec) as? TextView
            val _shop_select = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_shop_select) as? ImageView
            val _shop_edit = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_shop_edit) as? TextView

            if (_model.select) {
                _shop_select?.setImageResource(R.mipmap.store_buycart_select_icon)
            } else {
                _shop_select?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
            }

            // A null or empty spec shows a fixed placeholder text instead of a blank label.
            if (_model.spec == null || _model.spec?.length == 0) {
                _shop_all?.setText("不区分规格")
            } else {
                _shop_all?.setText(_model.spec)
            }

            // goods_cnt is kept as a string, so it is shown as is and parsed with toInt when
            // changed.
            _shop_edit?.setText(_model.goods_cnt.toString())

            _add?.setOnClickListener {
                // Both buttons stay disabled until the server replies, so a second tap cannot send
                // a request built from an outdated count.
                _add.setClickable(false)
                _subtract?.setClickable(false)
                _presenter_store_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        _add.setClickable(true)
                        _subtract?.setClickable(true)
                        if (_result == true) {
                            // The local count follows the server only on success. For example, "2"
                            // sends 3, and only a true result sets goods_cnt to "3"; on failure it
                            // stays "2".
                            _model.goods_cnt = (_model.goods_cnt?.toInt()!! + 1).toString()
                            notifyDataSetChanged()
                        }
                    }
                })._update_shop_to_buycart_info(_model.goods_id, (_model.goods_cnt.toInt() + 1))
            }

            _subtract?.setOnClickListener {
                _subtract.setClickable(false)
                // The request is sent only while the count is above 0. For example, "1" sends 0,
                // and a success sets goods_cnt to "0".
                if (_model.goods_cnt.toInt() > 0) {
                    _add?.setClickable(false)
                    _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            _subtract.setClickable(true)
                            _add?.setClickable(true)
                            if (_result == true) {
                                // As with add, the decrement is applied only after the server
                                // confirms it.
                                _model.goods_cnt = (_model.goods_cnt?.toInt()!! - 1).toString()
                                notifyDataSetChanged()
                            }
                        }
                    })._update_shop_to_buycart_info(_model.goods_id, (_model.goods_cnt.toInt() - 1))
                }
            }

            _delete?.setOnClickListener {
                // The positive button runs the delete and the negative button has no listener, so
                // cancelling just closes the dialog.
                val _dialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { p0, p1 ->
                    _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                            if (_result) {
                                _hzkj_toast(_context, "删除成功")
                                // The row is not removed here; whatever receives this broadcast is
                                // expected to reload the cart.
                                _context.sendBroadcast(Intent("_get_br_shop_buycart"))
                            } else {
                                _hzkj_toast_error(_context, "删除失败，请联系管理")
                            }
                        }
                    })._delete_shop_to_buycart_info(_model.goods_id)
                }, null)

                // Both dialog buttons are tinted the same color once the dialog exists.
                DialogUtil.getIns(_context)._get_dialog_button_positive(_dialog)?.setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(_context)._get_dialog_button_negative(_dialog)?.setTextColor(Color.parseColor("#148f70"))
            }

            _shop_select?.setOnClickListener {
                // Flips only this spec good's flag; the parent item's select flag is not touched.
                _model.select = !_model.select
                notifyDataSetChanged()
            }

            // Tapping the spec text does the same as tapping the selection icon.
            _shop_all?.setOnClickListener {
                _model.select = !_model.select
                notifyDataSetChanged()
            }
        }
    }
}
