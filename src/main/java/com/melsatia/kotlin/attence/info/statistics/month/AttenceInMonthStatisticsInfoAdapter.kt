/*
 * Binds each person's row in the monthly statistics list: the name and hint text on top, with a
 * collapsible nested RecyclerView of that person's entries below.
 * AttenceInMonthStatisticsInfoListAdapter fills the nested list. Each bind starts the row
 * collapsed. Tapping the row's header layout shows or hides the nested list and the _content_empty
 * view together, with the alpha helpers from VisableUtil.
 */
package com.melsatia.kotlin.attence.info.statistics.month

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceInMonthStatisticsInfoAdapter(
    val _context: Context,
    _list: ArrayList<ListModelX>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<ListModelX>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModelX?, _index: Int) {
        // Nothing is bound when the model or holder is missing, so the recycled view keeps
        // whatever it showed before.
        if (_model == null || _holder == null || _holder.itemView == null) return
        val _content_left_name =
            _holder.itemView.findViewById<View>(R.id._item_attence_month_statistics_info_content_left_name) as TextView
        val _content_right_name =
            _holder.itemView.findViewById<View>(R.id._item_attence_month_statistics_info_content_right_name) as TextView
        val _content_recycler =
            _holder.itemView.findViewById<View>(R.id._item_attence_month_statistics_info_content_recycler) as RecyclerView
        val _content_layout =
            _holder.itemView.findViewById<View>(R.id._item_attence_month_statistics_info_content_layout) as LinearLayout
        val _content_empty =
            _holder.itemView.findViewById<View>(R.id._item_attence_month_statistics_info_content_empty)
        _content_left_name.setText(_model.staff_name)
        _content_right_name.setText(_model.show_hint)
        // Both views are reset to GONE on every bind, so a recycled holder never carries over a
        // previous person's expanded state.
        _content_recycler.visibility = View.GONE
        _content_empty.visibility = View.GONE
        _content_recycler.layoutManager = LinearLayoutManager(_context)
        // A new inner adapter is built on each bind from this person's list, so the nested rows
        // always match the current model.
        val _adapter =
            AttenceInMonthStatisticsInfoListAdapter(
                _context,
                _model.list,
                R.layout.fragment_attence_in_month_statistics_info_item_item_layout
            )
        _content_recycler.adapter = _adapter
        // setOnClickListener replaces the listener from any earlier bind. The current visibility
        // decides the direction: a collapsed row fades in on the first tap and fades out on the
        // second.
        _content_layout.setOnClickListener {
            if (_content_recycler.visibility == View.VISIBLE) {
                VisableUtil._gone_alpha(_content_recycler)
                _content_empty.visibility = View.GONE
            } else {
                VisableUtil._visable_alpha(_content_recycler)
                _content_empty.visibility = View.VISIBLE
            }
        }
    }


}
