/*
 * Binds the item lines of one maintenance request inside the header row of the detail list, one
 * row per ItemsModel. MaintainInfoAdpater creates it on each bind of its first row, passing the
 * request's items or an empty list. Each row shows the item's name, spec, quantity, price and
 * amount.
 */
package com.melsatia.kotlin.maintain.info

import android.content.Context

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

//维修详情-适配器
class MaintainInfoHeadAdpater : BaseRecyclerNoAutoAdapter<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel> {

    //数据变量--界面
    val _context: Context

/**************************************************************************************************/

    //初始化方法
    constructor(_context: Context, _list: ArrayList<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>, _layout: Int) : super(_list, _layout) {
        this._context = _context
    }

/**************************************************************************************************/

//数据绑定

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PurchaseInfoModel.MsgModel.ObjModel.ItemsModel?, _index: Int) {
        // Skips binding when the model, holder or item view is missing. Otherwise the title
        // numbers items from 1, so index 2 shows ( 3 ), and quantity and amount are converted with
        // toString.
        if (_model == null || _holder == null || _holder.itemView == null) return
        //项目明细
        _holder.text(R.id._maintain_info_head_item_title, "项目明细  ( ${_index + 1} )")
        //维修项目名称
        _holder.text(R.id._maintain_info_head_item_name, _model.goods_name)
        //规格
        _holder.text(R.id._maintain_info_head_item_spec, _model.spec)
        //数量
        _holder.text(R.id._maintain_info_head_item_num, _model.quantity.toString())
        //单价
        _holder.text(R.id._maintain_info_head_item_price, _model.price)
        //合计
        _holder.text(R.id._maintain_info_head_item_money, _model.amount.toString())
    }
}
