/*
 * Binds each attachment of a snippet record to one row, loading its file_path with Glide into the
 * _chip_list_month_frags_pic image view of the row layout. The same adapter is also used by the
 * snippet detail grid.
 */
package com.melsatia.kotlin.chip.list

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The pictures of one snippet record, in a horizontal strip.
 */
class ChipListFragsPicAdpater(val _context: Context, _list: ArrayList<ChipListModel.MsgModel.ObjModel.ListModel.FragsModel.AttachListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<ChipListModel.MsgModel.ObjModel.ListModel.FragsModel.AttachListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ChipListModel.MsgModel.ObjModel.ListModel.FragsModel.AttachListModel?, _index: Int) {
        // A null holder or model leaves the row unbound, so a recycled row keeps its previous
        // image.
        if (_holder == null || _model == null) return
        // The load is tied to the context given to the adapter.
        Glide.with(_context).load(_model.file_path).into(_holder.itemView.findViewById<ImageView>(R.id._chip_list_month_frags_pic))
    }
}
