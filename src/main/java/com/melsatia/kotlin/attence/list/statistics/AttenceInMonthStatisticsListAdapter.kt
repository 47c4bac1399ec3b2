/*
 * Binds monthly attendance statistic rows, each showing a name and a count. Tapping a row with a
 * count of zero shows a toast naming the item. Any other count opens
 * AttenceInMonthStatisticsInfoActivity with the adapter's date and the row's count, name and type
 * as extras.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.attence.info.statistics.month.AttenceInMonthStatisticsInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceInMonthStatisticsListAdapter(val _date: String,
                                          val _context: Context?,
                                          _list: ArrayList<AttenceInMonthStatisticsListModel.MsgModel.ObjModel.ListModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<AttenceInMonthStatisticsListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceInMonthStatisticsListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model == null || _holder == null || _holder.itemView == null) return

        val name = _holder.itemView.findViewById<TextView>(R.id._item_attence_month_statistics_name)
        val value = _holder.itemView.findViewById<TextView>(R.id._item_attence_month_statistics_value)

        name.text = _model.name

        // Converted to a String because TextView.setText(Int) would treat the count as a string
        // resource id.
        value.text = _model.count.toString()

        // A new listener replaces the previous one on each bind, so a recycled view always acts on
        // its current model.
        _holder.itemView?.setOnClickListener {
            // Only exactly zero takes the toast branch. Any non-zero count, negative included,
            // opens the detail screen.
            if (_model.count == 0) {
                _hzkj_toast(_context, "暂无${_model.name}数据")
            } else {
                // Anko turns these pairs into Intent extras. The count is sent as a String, while
                // the type is passed as its own value. A null _context skips the launch.
                _context?.startActivity<AttenceInMonthStatisticsInfoActivity>(
                        "_info_date" to _date, "_info_number" to _model.count.toString(),
                        "_info_name" to _model.name, "_info_type" to _model.type)

            }
        }
    }


}
