/*
 * Binds the sub-rows of a content item's nested list. Each sub-row shows a date label and an
 * optional hint that is hidden when null or empty. Each sub-row also has a divider that is hidden
 * only under the last row.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _list is kept as a property because onBindViewHolder compares the index with its size to find
 * the last row.
 */
class AttenceInMineStatisticsWeekListAdapter(val _context: Context,
                                             val _list: ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel.ListModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<AttenceInMineStatisticsListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceInMineStatisticsListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model == null || _holder == null || _holder.itemView == null) return

        val month_left_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_month_left_name)
        month_left_name.text = _model.show_date

        val month_right_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_month_right_name)

        // Visibility is set in both branches because holders are recycled. Otherwise a hidden hint
        // could stay hidden on a row that has one.
        if (_model.show_hint.isNullOrEmpty()) {
            month_right_name.visibility = View.GONE
        } else {
            month_right_name.text = _model.show_hint
            month_right_name.visibility = View.VISIBLE
        }

        val month_line = _holder.itemView.findViewById<View>(R.id._item_attence_mine_statistics_month_line)
        // With 4 items, only index 3 (size - 1) loses its divider line. With a single item, index
        // 0 is last and has none.
        if (_index == _list.size - 1) {
            month_line.visibility = View.GONE
        } else {
            month_line.visibility = View.VISIBLE
        }
    }
}
