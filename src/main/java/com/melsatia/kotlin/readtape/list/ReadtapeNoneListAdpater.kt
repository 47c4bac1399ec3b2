/*
 * Binds one readtape entry per row for the unprocessed list, mirroring the processed adapter. Each
 * row shows the title, falling back to "暂无"; the reformatted come_time; and the
 * _item_readtape_list_top view, only on row 0. A tap opens ReadtapeInfoWebActivity with id and
 * ch_id under the "_readtape_info_id" and "_readtape_ch_id" keys.
 */
package com.melsatia.kotlin.readtape.list

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melsatia.kotlin.readtape.info.ReadtapeInfoWebActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeNoneListAdpater(val _context: Context?, val _list: ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel?, _index: Int) {
        // The context is nullable, as in the constructor. If it or any other input is null,
        // nothing is bound and the row gets no click handler.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null) return
        _holder.itemView.find<TextView>(R.id._item_readtape_list_title).text = _model.title ?: "暂无"
        // The time text is produced in two steps: _get_date_3 parses come_time, then _get_time_3
        // formats the parsed value.
        _holder.itemView.find<TextView>(R.id._item_readtape_list_time).text =
                DateFormatUtil()._get_time_3(
                        DateFormatUtil()._get_date_3(_model.come_time))

        // Visibility is reset on every bind because rows are recycled. Otherwise a row first bound
        // at index 0 would keep its top view at later positions.
        if (_index == 0)
            _holder.itemView.find<View>(R.id._item_readtape_list_top).visibility = View.VISIBLE
        else
            _holder.itemView.find<View>(R.id._item_readtape_list_top).visibility = View.GONE


        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The listener captures this bind's _model, so a reused row opens the entry it
                // currently shows.
                _context.startActivity<ReadtapeInfoWebActivity>(
                        "_readtape_info_id" to _model.id,
                        "_readtape_ch_id" to _model.ch_id
                )
            }

        })

    }

}
