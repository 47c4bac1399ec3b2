/*
 * Shows each spec entry of one goods item with its spec text and count, and lets the user change
 * or remove it on the server for the given order. Add and subtract send the new count through
 * _update_shop_to_loan_info. The local count changes only after a successful callback, and then
 * the list is rebound. Delete first asks for confirmation in a two-button dialog, then calls
 * _delete_shop_to_loan_info. On success it shows a toast and sends two broadcasts, and the row is
 * not removed from this adapter's list. The count is kept as a string and is parsed with toInt
 * each time it is used.
 */
package com.melsatia.kotlin.store.add.loan

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.square.SquareImageView

import java.util.HashMap

import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreLoanAddShopListAdapter : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>
{
    /**
     * Needed for the confirmation dialog, the toasts and the broadcasts.
     */
    val _context : Context
    /**
     * Sent with every update and delete request.
     */
    val _order_id : String
    
    constructor(_order_id : String,_context : Context
                ,_list : ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>
                , _layout : Int) : super(_list,_layout)
    {
        this._order_id = _order_id
        this._context = _context
    }
    
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel?, _index: Int)
    {
        if(_model!=null)
        {
            val delete = _holder?.itemView?.findViewById <SquareImageView>(R.id._item_store_buycart_delete)
            val subtract = _holder?.itemView?.findViewById <RelativeLayout>(R.id._item_store_buycart_subtract)
            val add = _holder?.itemView?.findViewById <RelativeLayout>(R.id._item_store_buycart_add)
            val shop_spec = _holder?.itemView?.findViewById <TextView>(R.id._item_store_buycart_shop_spec)
            val shop_select = _holder?.itemView?.findViewById <SquareImageView>(R.id._item_store_buycart_shop_select)
            val shop_edit = _holder?.itemView?.findViewById <TextView>(R.id._item_store_buycart_shop_edit)
            
            // The selected icon is set no matter what the model's select flag holds.
            shop_select?.setImageResource(R.mipmap.store_buycart_select_icon)
            // A spec that is null or empty shows a fixed label instead of blank text.
            if(_model.spec.isNullOrEmpty())
            {
                shop_spec?.text = "不区分规格"
            }
            else
            {
                shop_spec?.text = _model.spec
            }
            // The count text is shown as stored, and the handlers' toInt throws
            // NumberFormatException if it is not integer text.
            shop_edit?.text = _model.goods_cnt.toString()
            
            // the button stays disabled until the server answers
            add?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view:View)
                {
                    add.isClickable = false
                    // Subtract is locked as well, so an add request and a subtract request cannot
                    // run at the same time.
                    subtract?.isClickable = false
                    _presenter_store_result(object : ViewBaseResultInterface
                    {
                        override fun _get_base_result(_result:Boolean
                                , _interface_name:String
                                , _message:String?
                                , _other:HashMap<String,Any?>?)
                        {
                            // Both buttons are enabled again whether the request succeeded or
                            // failed.
                            add.isClickable = true
                            subtract?.isClickable = true
                            if(_result)
                            {
                                // The new count is worked out again from the model rather than
                                // taken from the value sent. Example: "3" sends 4, and on success
                                // the count becomes "4".
                                _model.goods_cnt = (_model.goods_cnt.toInt()+1).toString()
                                // Rebinding makes the count text show the new value.
                                notifyDataSetChanged()
                            }
                        }
                    })._update_shop_to_loan_info(_order_id,_model.goods_id
                            ,_model.goods_cnt.toInt()+1)
                }
            })
            subtract?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view:View)
                {
                    // Subtract is locked before the count is checked.
                    subtract.isClickable = false
                    // Only a count above zero sends a request. Example: "1" asks the server for 0,
                    // and "0" sends nothing.
                    if(_model.goods_cnt.toInt()>0)
                    {
                        add?.isClickable = false
                        _presenter_store_result(object : ViewBaseResultInterface
                        {
                            override fun _get_base_result(_result:Boolean
                                                          , _interface_name:String
                                                          , _message:String?
                                                          , _other:HashMap<String,Any?>?)
                            {
                                subtract.isClickable = true
                                add?.isClickable = true
                                if(_result)
                                {
                                    // Example: "2" becomes "1" once the server confirms.
                                    _model.goods_cnt = (_model.goods_cnt.toInt()-1).toString()
                                    notifyDataSetChanged()
                                }
                            }
                        })._update_shop_to_loan_info(_order_id,_model.goods_id
                                ,_model.goods_cnt.toInt()-1)
                    }
                }
            })
            delete?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view:View)
                {
                    // The delete request runs only from the positive button, and the negative
                    // button has no listener.
                    val dialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示","确认删除吗？"
                            , "确定","取消", DialogInterface.OnClickListener { di,i ->   _presenter_store_result(object : ViewBaseResultInterface
                    {
                        override fun _get_base_result(_result:Boolean
                                                      , _interface_name:String
                                                      , _message:String?
                                                      , _other:HashMap<String,Any?>?)
                        {
                            if(_result)
                            {
                                _hzkj_toast(_context,"删除成功")
                                // These two broadcasts, not this adapter, are what update the
                                // lists after a delete, because this row stays in the local list.
                                _context.sendBroadcast(Intent("_get_br_shop_loan_add_info"))
                                _context.sendBroadcast(Intent("_get_br_shop_loan_update_info"))
                            }
                            else
                            {
                                // Nothing is changed locally on failure, and only an error toast
                                // is shown.
                                _hzkj_toast_error(_context,"删除失败，请联系管理")
                            }
                        }
                    })._delete_shop_to_loan_info(_order_id,_model.goods_id) },null)
                    // Both dialog buttons get the same text color.
                    DialogUtil.getIns(_context)._get_dialog_button_positive(dialog)
                            .setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(_context)._get_dialog_button_negative(dialog)
                           .setTextColor(Color.parseColor("#148f70"))
                }
            })
        }
    }
}
