/*
 * Binds each temperature record to a list row, showing its entry date and temperature and
 * colouring the temperature by status. Binding is skipped when the holder, its item view, the
 * record or the stored context is null, so such a row keeps whatever it showed before.
 */
package com.melsatia.kotlin.temperature.list

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Body temperature list adapter
 */
class TemperatureListAdpater(val _context: Context?,
                             _list: ArrayList<ListModel>,
                             _layout: Int) : BaseRecyclerNoAutoAdapter<ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel?, _index: Int) {
        if (null != _holder && null != _holder.itemView && null != _model && null != _context) {
            val _time: TextView = _holder.itemView.findViewById(R.id._item_temperature_time)
            val _number: TextView = _holder.itemView.findViewById(R.id._item_temperature_number)
            _time.text = _model.enter_date
            _number.text = _model.temperature
            // Only a temp_status of exactly "1" gets the red colour; any other value, null
            // included, falls to the green one.
            when(_model.temp_status){
                "1" -> {
                    _number.setTextColor(Color.parseColor("#B71C1C"))
                }
                else -> {
                    _number.setTextColor(Color.parseColor("#148f70"))
                }
            }
            _holder.itemView.setOnClickListener {

            }
        }
    }

}
