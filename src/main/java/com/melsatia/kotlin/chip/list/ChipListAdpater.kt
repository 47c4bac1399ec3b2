/*
 * Binds one month group of the chip list: it shows the month name and fills a nested vertical
 * RecyclerView with that month's frags through ChipListFragsAdpater. On each bind the frags are
 * copied into a new ArrayList, which the inner adapter receives instead of _model.frags.
 */
package com.melsatia.kotlin.chip.list

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context may be null; in that case the nested list gets a layout manager but no new adapter.
 */
class ChipListAdpater(val _context: Context?, _list: ArrayList<ChipListModel.MsgModel.ObjModel.ListModel>,_layout: Int) : BaseRecyclerNoAutoAdapter<ChipListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ChipListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model == null || _holder == null || _holder.itemView == null){
            return
        }

        _holder.itemView.findViewById<TextView>(R.id._chip_list_month_name).text = _model.month

        val _frags_list = ArrayList<ChipListModel.MsgModel.ObjModel.ListModel.FragsModel>()
        _frags_list.addAll(_model.frags)

        // A new layout manager is built on every bind. A new inner adapter is also built, but only
        // when _context is non-null.
        val linearLayoutManager = LinearLayoutManager(_context)
        val _recycle_view = _holder.itemView.findViewById<RecyclerView>(R.id._chip_list_month_frags_list)
        _recycle_view.layoutManager = linearLayoutManager
        if (_context != null){
            _recycle_view.adapter = ChipListFragsAdpater(_context, _frags_list, R.layout.fragment_chip_list_month_frags_layout)
        }
    }
}
