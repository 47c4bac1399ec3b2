/*
 * Binds each list entry's picture, name, wh_name and stock count, and shows or hides the
 * add-to-cart row according to a flag fixed when the adapter is built. Tapping the add-to-cart
 * layout opens a StoreBuyCartDialog titled with the item's name. A positive quantity closes the
 * dialog and sends goods_id and the quantity to a result presenter, which shows a success or
 * failure toast. A quantity of zero or less only shows an error toast and leaves the dialog open.
 */
package com.melsatia.kotlin.store.info.shopinfo

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.util.dialog.StoreBuyCartDialog
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.square.SquareImageView

import java.util.HashMap

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreShopInfoListAdapter : BaseRecyclerNoAutoAdapter<StoreShopInfoListModel.MsgModel.ObjModel> {

    val _context: Context

    /**
     * Fixed for the adapter's lifetime; the activity builds a new adapter to change it.
     */
    val _show_buycart: Boolean

    constructor(_show_buycart: Boolean, _context: Context, _list: java.util.ArrayList<StoreShopInfoListModel.MsgModel.ObjModel>, _layout: Int)
            : super(_list, _layout) {
        this._show_buycart = _show_buycart
        this._context = _context
    }

    /**
     * With a null model the row is left as it was. With a null holder every lookup yields null,
     * and the ?. calls skip each update.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreShopInfoListModel.MsgModel.ObjModel?, _index: Int) {

        if (_model != null) {
            val _cart_layout_show = _holder?.itemView?.findViewById<LinearLayout>(R.id._item_store_shop_buycart_layout_show)

            //物品图片
            val _item_pic = _holder?.itemView?.findViewById<SquareImageView>(R.id._item_store_shop_info_pic)

            //物品名称
            val _item_name = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_info_name)

            //物品类型
            val _item_type = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_info_type)

            //物品数量
            val _item_number = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_info_number)

            //加入购物车布局
            val _item_buy_cart_layout = _holder?.itemView?.findViewById<RelativeLayout>(R.id._item_store_shop_buycart_layout)


            // Both branches set visibility because recycled rows keep the state of the item bound
            // to them before.
            if (_show_buycart) {
                _cart_layout_show?.visibility = View.VISIBLE
            } else {
                _cart_layout_show?.visibility = View.GONE
            }

            ImageUtil.getIns()._load_http_image_none(_model.pic_url, _item_pic, R.mipmap.store_default_pic)

            _item_name?.let {
                it.text = _model.goods_name ?: "暂无"
            }

            _item_type?.let {
                it.text = _model.wh_name ?: "暂无"
            }

            _item_number?.let {
                // A null handy_cnt is shown as zero, giving "总库存：0".
                it.text = "总库存：" + (_model.handy_cnt ?: "0")
            }

            //加入购物车
            _item_buy_cart_layout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_v: View) {
                    StoreBuyCartDialog._get_instace(_context, null)._set_param(
                            object : StoreBuyCartDialog.DialogButtonClick {
                                override fun _click_sure(_view: View, _param_shop_number: Int) {

                                    // For example, a quantity of 3 closes the dialog and sends the
                                    // request, while 0 only shows an error toast.
                                    if (_param_shop_number > 0) {

                                        // The dialog is closed before the request is sent, and the
                                        // result toast appears later through the callback.
                                        StoreBuyCartDialog._instance?.dismiss()

                                        _presenter_store_result(object : ViewBaseResultInterface {
                                            override fun _get_base_result(_result: Boolean,
                                                                          _interface_name: String,
                                                                          _message: String?,
                                                                          _other: HashMap<String, Any>?) {
                                                if (_result) {
                                                    _hzkj_toast(_context, "加入成功")
                                                } else {
                                                    _hzkj_toast_error(_context, "加入购物车失败，请联系管理")
                                                }
                                            }

                                        })._insert_shop_to_buycart_info(_model.goods_id, _param_shop_number)

                                    } else {
                                        _hzkj_toast_error(_context, "请填写正确的物品数量")
                                    }

                                }

                                // Nothing is done on cancel in this adapter.
                                override fun _click_cancel(_view: View) {

                                }

                            }, _model.goods_name)
                }
            })

        }
    }
}
