/*
 * Binds one group row: its name, plus a vertical nested list of that group's classes. Each class
 * row is handled by SicknessAllClassListAdpater, which opens the per-class list when tapped.
 */
package com.melsatia.kotlin.sickness.list.all

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessAllListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class SicknessAllListAdpater(val _context: Context?, _list: ArrayList<SicknessAllListModel.MsgModel.ObjModel.GtListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<SicknessAllListModel.MsgModel.ObjModel.GtListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessAllListModel.MsgModel.ObjModel.GtListModel?, _index: Int) {
        if (_holder != null && _holder.itemView != null) {
            if (_model != null && _context != null) {
                val _type = _holder.itemView.findViewById<View>(R.id._item_sickness_all_class_type) as TextView
                val _recycler = _holder.itemView.findViewById<View>(R.id._item_sickness_all_class_recycler) as RecyclerView
                _type.text = _model.name

                // A new layout manager and adapter are created on every bind, replacing those left
                // on a recycled row.
                _recycler.layoutManager = LinearLayoutManager(_context)
                // A null orgList shows an empty nested list instead of failing.
                _recycler.adapter = SicknessAllClassListAdpater(_context, _model.orgList ?: ArrayList(), R.layout.item_sickness_all_class_layout_kt)

                // The listener body is empty, so tapping the group header itself opens nothing.
                // Only the nested class rows navigate.
                _holder.itemView.setOnClickListener {
                }
            }
        }
    }

}
