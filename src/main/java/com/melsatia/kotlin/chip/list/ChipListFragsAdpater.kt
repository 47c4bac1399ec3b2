/*
 * Binds one frag row inside a month: the id, the name, the date part of create_date with the
 * attachment count, a horizontal RecyclerView of attachments, and a click that opens
 * ChipInfoActivity with the frag id under "_chip_info_id". The divider is hidden on the last row,
 * so dividers appear only between rows.
 */
package com.melsatia.kotlin.chip.list

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.chip.info.ChipInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ChipListFragsAdpater(val _context: Context, val _list: ArrayList<ChipListModel.MsgModel.ObjModel.ListModel.FragsModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ChipListModel.MsgModel.ObjModel.ListModel.FragsModel>(_list, _layout) {

    /**
     * Holds only the picture adapter from the latest bind, because every bind replaces it.
     */
    private var _adapter: ChipListFragsPicAdpater? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ChipListModel.MsgModel.ObjModel.ListModel.FragsModel?, _index: Int) {
        if (_model == null || _holder == null || _holder?.itemView == null){
            return
        }

        val _frags_day_line = _holder.itemView.findViewById<TextView>(R.id._chip_list_month_frags_driver)
        // Compares against this adapter's _list. With 3 frags, index 2 hides its divider and
        // indexes 0 and 1 show it.
        if (_index == _list.size - 1){
            _frags_day_line.visibility = View.GONE
        } else{
            _frags_day_line.visibility = View.VISIBLE
        }

        _holder.text(R.id._chip_list_month_frags_id, "${_model.id}")
        _holder.text(R.id._chip_list_month_frags_name, _model.name)
        // Splitting on spaces makes index 0 everything before the first space, and a value with no
        // space is used whole. An empty create_date splits to one empty part, which dropLastWhile
        // removes, and like null it falls to the count-only text.
        val _time = _model.create_date?.split(" ")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (_time != null && _time.isNotEmpty()){
            // Two spaces separate the date from the attachment count, followed by the suffix.
            _holder.text(R.id._chip_list_month_frags_date, _time[0] + "  " + _model.attachList.size.toString() + "张")
        } else{
            _holder.text(R.id._chip_list_month_frags_date, _model.attachList.size.toString() + "张")
        }

        val layoutManager = LinearLayoutManager(_context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val _recycle_view = _holder.itemView.findViewById<RecyclerView>(R.id._chip_list_month_frags_pic_list)
        _recycle_view.layoutManager = layoutManager
        _adapter = ChipListFragsPicAdpater(_context, _model.attachList, R.layout.fragment_chip_list_month_frags_pic_layout)
        _recycle_view.adapter = _adapter

        // Each bind installs a new listener that captures this row's _model, so a recycled view
        // opens the id of the frag it now shows.
        _holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                _context.startActivity<ChipInfoActivity>("_chip_info_id" to _model.id)
            }
        })
    }
}
