/*
 * Binds one dated entry inside a person's expanded section: the date, an optional remark and a
 * divider line between entries. The audit view is hidden on every bind. _list is kept so the bind
 * can tell which entry is the last.
 */
package com.melsatia.kotlin.attence.info.statistics.month

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceInMonthStatisticsInfoListAdapter(
    val _context: Context,
    val _list: ArrayList<ListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<ListModel>(_list, _layout) {


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel?, _index: Int) {
        if (_model == null || _holder == null || _holder.itemView == null) return
        val _item_content_line =
            _holder.itemView.findViewById<View>(R.id._item_item_attence_month_statistics_info_content_line)
        val _item_content_date =
            _holder.itemView.findViewById<View>(R.id._item_item_attence_month_statistics_info_content_date) as TextView
        val _item_content_remark =
            _holder.itemView.findViewById<View>(R.id._item_item_attence_month_statistics_info_content_remark) as TextView
        val _item_content_audit =
            _holder.itemView.findViewById<View>(R.id._item_item_attence_month_statistics_info_content_audit) as TextView

        _item_content_audit.visibility = View.GONE
        _item_content_date.setText(_model.show_date)
        // A null or zero-length hint hides the remark view instead of showing an empty line.
        if (_model.show_hint == null || _model.show_hint?.length == 0) {
            _item_content_remark.visibility = View.GONE
        } else {
            _item_content_remark.visibility = View.VISIBLE
            _item_content_remark.setText(_model.show_hint)
        }
        // Only the last entry loses its divider. With three entries, indices 0 and 1 show the line
        // and index 2 hides it. Both branches set visibility because holders are recycled.
        if (_index == _list.size - 1) {
            _item_content_line.visibility = View.GONE
        } else {
            _item_content_line.visibility = View.VISIBLE
        }

    }


}
