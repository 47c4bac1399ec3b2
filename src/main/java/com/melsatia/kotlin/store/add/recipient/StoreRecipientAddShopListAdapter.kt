/*
 * Binds each spec-level goods entry of one order's recipient list into a row showing its spec
 * label and count, and wires add, subtract and delete controls to store presenter calls. Add and
 * subtract disable the count buttons, ask the presenter to set the new count, and change the
 * model's goods_cnt and redraw only in the result callback when it reports success. Delete first
 * asks for confirmation in a two-button dialog, then calls the presenter and, on success, sends
 * two broadcasts so that receivers reload the data.
 */
package com.melsatia.kotlin.store.add.recipient

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.presenter.ekinder.store.result.PresenterStoreResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _order_id goes into every update and delete request, and _context is used for the dialog, toasts
 * and broadcasts.
 */
class StoreRecipientAddShopListAdapter(val _order_id: String,
                                       val _context: Context,
                                       _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>,
                                       _layout: Int) : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel?, _index: Int) {

        if(_model != null){

            val subtract = _holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_buycart_subtract)
            val add = _holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_buycart_add)
            val tv_name = _holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_shop_spec)
            val select = _holder?.itemView?.findViewById<ImageView>(R.id._item_store_buycart_shop_select)
            val edit = _holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_shop_edit)
            val delete = _holder?.itemView?.findViewById<ImageView>(R.id._item_store_buycart_delete)

            // The select icon is set to the same image for every row, whatever the model holds.
            select?.setImageResource(R.mipmap.store_buycart_select_icon)

            // A null or empty spec shows a fixed label in place of the spec text.
            if(_model.spec == null || _model.spec.length == 0){
                tv_name?.setText("不区分规格")
            }else{
                tv_name?.setText(_model.spec)
            }

            // goods_cnt is held as a String and is parsed with toInt for every change, so a
            // non-numeric value makes that call throw NumberFormatException.
            edit?.setText(_model.goods_cnt.toString())

            add?.setOnClickListener {
                // Both count buttons stay disabled until the callback runs, so a second tap cannot
                // send another request built from the same unchanged goods_cnt.
                add.setClickable(false)
                subtract?.setClickable(false)

                val psri: PresenterStoreResultInterface = _presenter_store_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                                  _other: java.util.HashMap<String, Any>?) {
                        add.setClickable(true)
                        subtract?.setClickable(true)

                        if(_result){
                            // The count rises only after success; for example "3" becomes "4", and
                            // notifyDataSetChanged rebinds every row to show it.
                            _model.goods_cnt = (_model.goods_cnt.toInt() + 1).toString()
                            notifyDataSetChanged()
                        }
                    }
                })

                // The request carries the target count, goods_cnt + 1, while the model still holds
                // the old value until the callback.
                psri._update_shop_to_recipient_info(_order_id, _model.goods_id, _model.goods_cnt.toInt() + 1)
            }

            subtract?.setOnClickListener {
                subtract.setClickable(false)

                // Only a positive count is lowered, so for example "1" sends 0 and the count never
                // goes below zero.
                if(_model.goods_cnt.toInt() > 0){
                    add?.setClickable(false)

                    val psri: PresenterStoreResultInterface = _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                                      _other: java.util.HashMap<String, Any>?) {
                            subtract.setClickable(true)
                            add?.setClickable(true)
                            if(_result){
                                // This mirrors the add path: "4" becomes "3" only when the
                                // presenter reports success.
                                _model.goods_cnt = (_model.goods_cnt.toInt() - 1).toString()
                                notifyDataSetChanged()
                            }
                        }
                    })

                    psri._update_shop_to_recipient_info(_order_id, _model.goods_id, _model.goods_cnt.toInt() - 1)
                }
            }

            delete?.setOnClickListener {
                // The positive button runs the deletion, and the negative button has a null
                // listener, so it only closes the dialog.
                val dialog: AlertDialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                    val psri: PresenterStoreResultInterface = _presenter_store_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?,
                                                      _other: java.util.HashMap<String, Any>?) {
                            if(_result){
                                _hzkj_toast(_context, "删除成功")

                                // The row is not removed from the local list; the list changes
                                // only through whatever receives these two broadcasts.
                                _context.sendBroadcast(Intent("_get_br_shop_recipient_add_info"))
                                _context.sendBroadcast(Intent("_get_br_shop_recipient_update_info"))
                            }else{
                                _hzkj_toast_error(_context, "删除失败，请联系管理")
                            }
                        }
                    })

                    psri._delete_shop_to_recipient_info(_order_id, _model.goods_id)
                }, null)

                // Both dialog buttons are recoloured after the dialog has been built by the
                // two-button call above.
                DialogUtil.getIns(_context)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(_context)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))

            }

        }
    }
}
