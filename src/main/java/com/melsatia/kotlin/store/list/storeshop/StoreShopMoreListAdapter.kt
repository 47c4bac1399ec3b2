/*
 * Binds each spec variant inside a goods row's nested list: goods code, spec text, stock and lent
 * counts, and a label with the quantity already in the cart. Tapping the cart area locks it and
 * opens StoreBuyCartDialog to ask for a quantity. A positive quantity dismisses the dialog and
 * asks the store result presenter to add the goods to the cart. On success the user gets a toast
 * and a "_refresh_store_list" broadcast is sent. Tapping the row itself opens
 * StoreShopInfoActivity with the variant's goods id.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.store.info.shopinfo.StoreShopInfoActivity
import com.melsatia.kotlin.util.dialog.StoreBuyCartDialog
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.store.result.PresenterStoreResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreShopMoreListAdapter(
    val _context: Context,
    _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel>(
    _list,
    _layout
) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: StoreShopListModel.MsgModel.ObjModel.ListModel.SpecGoodsModel?,
        _index: Int
    ) {
        // A null model leaves the recycled row's texts and listeners exactly as they were.
        if (_model != null) {
            //控件获取
            val _shop_goods_code: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_code)
            val _shop_goods_spec: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_spec)
            val _shop_goods_sum: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_sum)
            val _shop_goods_loan: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_more_loan)
            val _shop_buycart_already: TextView? =
                _holder?.itemView?.findViewById(R.id._item_store_shop_more_already_shopcart)
            val _shop_bottom_space: View? = _holder?.itemView?.findViewById(R.id._item_store_shop_bottom_space)
            val _shop_bottom: View? = _holder?.itemView?.findViewById(R.id._item_store_shop_bottom)
            val _shop_buy_cart: RelativeLayout? = _holder?.itemView?.findViewById(R.id._item_store_shop_buycart_layout)

            // 如果是最后一个，不显示底部的分隔条
            // 判断一下
            if(_index == itemCount-1){
                _shop_bottom_space?.visibility = View.GONE
                _shop_bottom?.visibility = View.GONE
            }else{
                _shop_bottom_space?.visibility = View.VISIBLE
                _shop_bottom?.visibility = View.VISIBLE
            }

            // 赋值
            // 商品分类
            _shop_goods_code?.text = "分类：" + _model.goods_code
            // 商品规格
            if(_model.spec.isNullOrEmpty()){
                _shop_goods_spec?.text = "规格：不区分规格"
            }else{
                _shop_goods_spec?.text = "规格：" + _model.spec
            }

            // 商品总量
            _shop_goods_sum?.text = _model.handy_cnt
            // 借出数量
            _shop_goods_loan?.text = _model.lend_cnt
            // 已经加入到购物车显示
            if (_model.cart_goods_cnt > 0) {
                _shop_buycart_already?.text = "已在购物车：" + _model.cart_goods_cnt
                _shop_buycart_already?.visibility = View.VISIBLE
            } else {
                _shop_buycart_already?.visibility = View.INVISIBLE
            }

            // 点击添加到购物车
            _shop_buy_cart?.setOnClickListener {
                // 阻止不能多次点击
                _shop_buy_cart.isClickable = false
                // 显示填写购物车数量
                StoreBuyCartDialog._get_instace(_context,null)._set_param(object : StoreBuyCartDialog.DialogButtonClick{
                    // 取消
                    override fun _click_cancel(_view: View) {
                        // Cancelling undoes the lock set on tap; without it the cart area would
                        // stay unclickable.
                        _shop_buy_cart.isClickable = true
                    }
                    /**
                     * 确定
                     */
                    override fun _click_sure(_view: View, _param_shop_number: Int) {
                        // Confirming unlocks the cart area for any quantity, but the dialog closes
                        // only for a positive one, so a zero or negative entry leaves the dialog
                        // open for another try.
                        _shop_buy_cart.isClickable = true
                        if(_param_shop_number>0){
                            // 进行网络请求
                            // 隐藏对话框
                            StoreBuyCartDialog._instance?.dismiss()
                            // 网络请求
                            val psri : PresenterStoreResultInterface = _presenter_store_result(object :ViewBaseResultInterface{
                                override fun _get_base_result(
                                    _result: Boolean,
                                    _interface_name: String,
                                    _message: String?,
                                    _other: HashMap<String, Any?>?
                                ) {
                                    // A failed add shows an error toast and stops, so no refresh
                                    // broadcast is sent.
                                    if(!_result){
                                        _hzkj_toast_error(_context, "加入购物车失败，请联系管理")
                                        return
                                    }
                                    // 成功的消息就发送一个广播，进行刷新
                                    _hzkj_toast(_context, "加入成功")
                                    // The intent carries only the action and no extras, so a
                                    // receiver learns that the cart changed but not which goods or
                                    // how many.
                                    _context.sendBroadcast(Intent("_refresh_store_list"))
                                }
                            })
                            // 开始网络请求
                            psri._insert_shop_to_buycart_info(_model.goods_id,_param_shop_number)
                        }else{
                            // No request is sent for a zero or negative quantity.
                            _hzkj_toast_error(_context, "请填写正确的物品数量")
                        }
                    }
                },_model.goods_name)
            }

            // 点击跳入详情页面
            _holder?.itemView?.setOnClickListener {
                // The row tap uses the variant's own goods_id, and a null id becomes an empty
                // extra.
                _context.startActivity<StoreShopInfoActivity>(
                    "_shop_id" to _model.goods_id.orEmpty()
                )
            }
        }
    }
}
