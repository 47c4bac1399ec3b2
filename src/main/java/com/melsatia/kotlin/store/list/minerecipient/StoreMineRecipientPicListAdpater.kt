/*
 * Binds each goods entry of a recipient form into a small list row showing the goods name and its
 * picture. onBindViewHolder looks up the name and image views by id in each row. It then loads
 * pic_url through ImageUtil's rounded http image loader, passing 5 and store_default_pic as the
 * loader's other arguments.
 */
package com.melsatia.kotlin.store.list.minerecipient

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreMineRecipientPicListAdpater(
        val _context: Context,
        val _list: ArrayList<StoreMineLoanListModel.MsgModel.ObjModel.ListModel.GoodsListModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<StoreMineLoanListModel.MsgModel.ObjModel.ListModel.GoodsListModel>(_list, _layout) {

    override fun onBindViewHolder(
            _holder: SmartViewHolder?, _model: StoreMineLoanListModel.MsgModel.ObjModel.ListModel.GoodsListModel?,
            _index: Int
    ) {
        // A null model or holder returns before any binding, so a recycled row keeps whatever it
        // showed last.
        if (_model == null) return
        if (_holder == null || _holder.itemView == null) return
        val _name_view = _holder.itemView.findViewById<View>(R.id._item_store_mine_loan_pic_name) as TextView
        val _pic_view = _holder.itemView.findViewById<View>(R.id._item_store_mine_loan_pic_img) as ImageView
        _name_view.text = _model.goods_name

        ImageUtil.getIns()._load_http_image_round(
                _model.pic_url, _pic_view, 5,
                R.mipmap.store_default_pic
        )
    }

}
