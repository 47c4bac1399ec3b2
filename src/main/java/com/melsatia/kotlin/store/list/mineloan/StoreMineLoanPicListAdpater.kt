/*
 * Binds one goods entry of a loan record to a row. Its name goes into a TextView, and pic_url is
 * loaded as a rounded image, with R.mipmap.store_default_pic passed along. Rows come from the list
 * handed to BaseRecyclerNoAutoAdapter at construction.
 */
package com.melsatia.kotlin.store.list.mineloan

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreMineLoanPicListAdpater                               (                   val _context             :   Context                                                         ,
                                                                                    val _list                :   ArrayList<StoreMineLoanListModel.MsgModel.ObjModel.ListModel.GoodsListModel>           ,
                                                                                    _layout                                 :   Int
                                                                )                                                               :   BaseRecyclerNoAutoAdapter<StoreMineLoanListModel.MsgModel.ObjModel.ListModel.GoodsListModel>   (_list , _layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreMineLoanListModel.MsgModel.ObjModel.ListModel.GoodsListModel?, _index: Int) {
        // A null model, holder or item view returns before any binding, so the row keeps whatever
        // it showed last.
        _model?:return
        _holder?:return
        _holder.itemView?:return

        // Both casts throw if the item layout lacks either id or holds another view type under it.
        val _name                   =   _holder.itemView.findViewById<View>(R.id._item_store_mine_loan_pic_name) as TextView
        val _img                    =   _holder.itemView.findViewById<View>(R.id._item_store_mine_loan_pic_img) as ImageView

        _name.text                  =   _model.goods_name
        ImageUtil.getIns()._load_http_image_round(_model.pic_url , _img , 5 , R.mipmap.store_default_pic)
    }
}
