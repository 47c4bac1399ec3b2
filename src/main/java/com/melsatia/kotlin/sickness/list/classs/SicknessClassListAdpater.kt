/*
 * Shows one row per GtListModel group with the group's name and gives each row a nested
 * RecyclerView with a linear layout. The date and context are given once at construction and are
 * the same for every row.
 */
package com.melsatia.kotlin.sickness.list.classs

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessAllListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 选择班级列表Adapter
 */
class SicknessClassListAdpater(
        val _date: String,
        val _context: Context?,
        _list: ArrayList<SicknessAllListModel.MsgModel.ObjModel.GtListModel>,
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<SicknessAllListModel.MsgModel.ObjModel.GtListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessAllListModel.MsgModel.ObjModel.GtListModel?, _index: Int) {
        // Each binding is skipped if the holder, its view, the model or the context is null.
        if (_holder == null || _holder.itemView == null || _model == null || _context == null)
            return
        val _name = _holder.itemView.findViewById<TextView>(R.id._item_sickness_all_class_type)
        val _recycler = _holder.itemView.findViewById<RecyclerView>(R.id._item_sickness_all_class_recycler)
        _name.text = _model.name
        // Rows are recycled, so every bind gives the nested list a new LinearLayoutManager built
        // on the adapter's context.
        _recycler.layoutManager = LinearLayoutManager(_context)
        _holder.itemView.setOnClickListener {

        }
    }
}
