/*
 * Binds one attendance group to each row. The header shows the group's name followed by its count
 * in parentheses, and a nested vertical RecyclerView lists that group's records through
 * AttencePunchListAdapter.
 */
package com.melsatia.kotlin.attence.list.punch

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttencePunchTypeListAdapter(val _context: Context?,
                                  _list: ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>,
                                  _layout: Int) : BaseRecyclerNoAutoAdapter<AttencePunchCardListModel.MsgModel.ObjModel>(_list,_layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttencePunchCardListModel.MsgModel.ObjModel?, _index: Int) {

        if(_model!=null && _holder!=null && _holder.itemView!=null){

            val _recycler = _holder.itemView.findViewById<View>(R.id._item_attence_punch_type_recycler) as RecyclerView

            // Each bind gives the nested list a new layout manager and a new adapter. A recycled
            // row therefore shows only the current group's records, never the ones from the row it
            // held before.
            _recycler.layoutManager = LinearLayoutManager(_context)

            _recycler.adapter = AttencePunchListAdapter(_context, _model.list,
                R.layout.fragment_attence_punch_item_layout)

            val _type = _holder.itemView.findViewById<View>(R.id._item_attence_punch_type_name) as TextView
            // For example, name "A" with count 5 gives "A (共5人)".
            _type.text = _model.name + " (共" + _model.count + "人)"

            return
        }

    }


}
