/*
 * Binds one row per spec of a borrowed item, showing the spec name and its count. A divider line
 * is drawn under every row except the last one.
 */
package com.melsatia.kotlin.store.info.loaninfo

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreLoanInfoMoreListAdpater : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel> {


    val _context: Context
    val _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>

    constructor(_context: Context, _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel>, _layout: Int) : super(_list, _layout) {
        this._context = _context
        this._list = _list
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel.SpecGoodsModel?, _index: Int) {

        // Null inputs skip binding, leaving a recycled row unchanged.
        if (_model != null && _holder?.itemView != null && _holder != null) {
            // The results are cast to TextView, so these ids must refer to TextViews in the item
            // layout.
            var _item_spec = _holder.itemView.findViewById<View>(R.id._item_store_loan_info_more_spec) as TextView
            var _item_number = _holder.itemView.findViewById<View>(R.id._item_store_loan_info_more_number) as TextView
            var _item_line = _holder.itemView.findViewById<View>(R.id._item_store_loan_info_more_bottom)

            // A null or empty spec shows "不区分规格" instead.
            if (_model?.spec.isNullOrEmpty()) {
                _item_spec?.text = "不区分规格"
            } else {
                _item_spec?.text = _model?.spec
            }
            // goods_cnt is assigned straight to the text, with no formatting.
            _item_number?.text = _model?.goods_cnt

            // The divider is reset to visible first because rows are recycled. Without this, a row
            // that was once last would keep a hidden divider. With itemCount 3, index 2 hides its
            // divider, while indexes 0 and 1 keep theirs.
            _item_line?.visibility = View.VISIBLE
            if (_index == itemCount - 1) {
                _item_line?.visibility = View.GONE
            }
        }

    }


}
