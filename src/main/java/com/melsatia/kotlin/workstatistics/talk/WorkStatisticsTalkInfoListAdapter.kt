/*
 * Binds each MenuListModel row of the statistics lists, with _menu_name as the label and
 * _menu_remark as the value. A divider is drawn under every row but the last. If the model,
 * holder, context or item view is null, nothing is bound.
 */
package com.melsatia.kotlin.workstatistics.talk

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 在线教研统计子信息
 */
class WorkStatisticsTalkInfoListAdapter(val _context:Context?, _list:ArrayList<MenuListModel>, _layout:Int):BaseRecyclerNoAutoAdapter<MenuListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MenuListModel?, _index: Int) {
        if(_model != null && _holder != null && _context != null && _holder.itemView != null){
            val _item_work_statistics_name = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_name)//名称
            val _item_work_statistics_value = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_value)//值
            val _item_work_statistics_line = _holder.itemView.findViewById<View>(R.id._item_work_statistics_line)//分割线

            _item_work_statistics_name.text = _model._menu_name
            _item_work_statistics_value.text = _model._menu_remark

            // Hides the divider only on the last row, so with the three statistics rows index 2
            // hides it. The VISIBLE branch is still needed because a recycled view may come from a
            // former last row.
            if(_index == mList.size - 1){
                _item_work_statistics_line.visibility = View.GONE
            }else{
                _item_work_statistics_line.visibility = View.VISIBLE
            }

            //点击
            _holder.itemView.setOnClickListener {

            }
        }
    }
}
