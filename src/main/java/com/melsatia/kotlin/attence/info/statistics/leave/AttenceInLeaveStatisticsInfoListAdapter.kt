/*
 * Binds one leave entry inside a staff row: the check status, the date, an optional remark, and a
 * divider line. The adapter keeps its own reference to _list so that it can tell which entry is
 * last and hide the divider under it.
 */
package com.melsatia.kotlin.attence.info.statistics.leave

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceInLeaveStatisticsInfoListAdapter(val _context : Context , val _list : ArrayList<AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX.ListModel> , _layout : Int) : BaseRecyclerNoAutoAdapter<AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX.ListModel>(_list , _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX.ListModel?, _index: Int) {
        if(_model != null && _holder != null && _holder.itemView != null){
            //初始化控件
            val line = _holder.itemView.findViewById<View>(R.id._item_item_attence_month_statistics_info_content_line)
            val date = _holder.itemView.findViewById<TextView>(R.id._item_item_attence_month_statistics_info_content_date)
            val remarK = _holder.itemView.findViewById<TextView>(R.id._item_item_attence_month_statistics_info_content_remark)
            val audit = _holder.itemView.findViewById<TextView>(R.id._item_item_attence_month_statistics_info_content_audit)
            //赋值
            audit.visibility = View.VISIBLE
            audit.text = _model.show_check
            date.text = _model.show_date
            // The remark is hidden when the hint is null or empty, so an entry with "" takes no
            // space for a remark.
            if(_model.show_hint == null || _model.show_hint.isEmpty()){
                remarK.visibility = View.GONE
            }else{
                remarK.visibility = View.VISIBLE
                remarK.text = _model.show_hint
            }
            // The divider is hidden only under the last entry; with 3 entries, index 2 hides it
            // while indexes 0 and 1 show it.
            if(_index == _list.size - 1){
                line.visibility = View.GONE
            }else{
                line.visibility = View.VISIBLE
            }
        }
    }

}
