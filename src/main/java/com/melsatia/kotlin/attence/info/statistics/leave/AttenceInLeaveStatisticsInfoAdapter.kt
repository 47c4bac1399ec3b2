/*
 * Binds one row per staff member, showing the name, a hint, and a nested RecyclerView of that
 * person's leave entries. The nested list uses AttenceInLeaveStatisticsInfoListAdapter with the
 * row's own list. Each bind resets the nested list and the empty view to GONE. Tapping the row's
 * layout then expands or collapses them together, with an alpha animation for the list.
 */
package com.melsatia.kotlin.attence.info.statistics.leave

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceInLeaveStatisticsInfoAdapter(val _context : Context , _list : ArrayList<AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX> , _layout : Int) : BaseRecyclerNoAutoAdapter<AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX>(_list , _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel.ListModelX?, _index: Int) {
        // Null models or holders are skipped, so such a row keeps whatever the holder last showed.
        if(_model != null && _holder != null && _holder.itemView != null){
            //初始化UI控件
            val left_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_month_statistics_info_content_left_name)
            val right_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_month_statistics_info_content_right_name)
            val content = _holder.itemView.findViewById<RecyclerView>(R.id._item_attence_month_statistics_info_content_recycler)
            val layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_month_statistics_info_content_layout)
            val empty = _holder.itemView.findViewById<View>(R.id._item_attence_month_statistics_info_content_empty)
            //隐藏消息
            left_name.text = _model.staff_name
            right_name.text = _model.show_hint
            // Holders are recycled, so the collapsed state is set on every bind. Without this, a
            // row could appear already expanded because another row was expanded in the same
            // holder.
            content.visibility = View.GONE
            empty.visibility = View.GONE
            //初始化控件
            content.layoutManager = LinearLayoutManager(_context)
            // A new child adapter is built on each bind, so the nested list always matches the
            // current model's entries.
            content.adapter = AttenceInLeaveStatisticsInfoListAdapter(_context , _model.list , R.layout.fragment_attence_in_month_statistics_info_item_item_layout)
            layout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The toggle decides from the list's current visibility. The empty view
                    // follows the list: it is visible while the list is expanded and gone while it
                    // is collapsed.
                    if(content.visibility == View.VISIBLE){
                        //隐藏
                        VisableUtil._gone_alpha(content)
                        empty.visibility = View.GONE
                    }else{
                        //显示布局
                        VisableUtil._visable_alpha(content)
                        empty.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

}
