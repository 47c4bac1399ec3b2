/*
 * Binds each borrowed goods entry of an order into a row showing its picture, name and category.
 * Each row also holds a nested vertical list of that item's specs, filled by
 * StoreLoanInfoMoreListAdpater.
 */
package com.melsatia.kotlin.store.info.loaninfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreLoanInfoListAdpater : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel> {

    /**
     * The context is kept so each bind can build the nested list's layout manager and adapter.
     */
    val _context: Context
    val _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>

    constructor(_context: Context, _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>, _layout: Int) : super(_list, _layout) {
        this._context = _context
        this._list = _list
    }

    /**
     * A null model or holder skips binding entirely, so a recycled row keeps whatever it showed
     * before.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel?, _index: Int) {
        if (_model != null && _holder?.itemView != null && _holder != null) {
            var _item_pic = _holder?.itemView?.findViewById<ImageView>(R.id._item_store_loan_info_pic)
            var _item_name = _holder?.itemView?.findViewById<TextView>(R.id._item_store_loan_info_name)
            var _item_type = _holder?.itemView?.findViewById<TextView>(R.id._item_store_loan_info_type)
            var _item_recycler = _holder?.itemView?.findViewById<RecyclerView>(R.id._item_store_loan_info_recycler)

            // R.mipmap.store_default_pic is passed together with pic_url.
            ImageUtil.getIns()._load_http_image_none(_model?.pic_url, _item_pic, R.mipmap.store_default_pic)
            _item_name?.text = _model?.goods_name
            // String concatenation turns a null class_path_name into the text "null" after the
            // prefix.
            _item_type?.text = "分类：" + _model?.class_path_name
            _item_recycler?.layoutManager = LinearLayoutManager(_context)
            // A new layout manager and adapter are set on every bind, so the nested list always
            // reflects this row's spec_goods.
            _item_recycler?.adapter = StoreLoanInfoMoreListAdpater(_context, _model.spec_goods, R.layout.item_store_loan_info_list_more_layout)
        }
    }

}
