/*
 * Lists chosen children by name and reports taps by broadcast instead of changing the list itself.
 * Tapping a row sends the "_delete_observe_info" action with "_type" 2 and the row's "_index".
 * Acting on that message is left to its receiver.
 */
package com.melsatia.kotlin.observe.add.child

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 观察记录 选择孩子适配器
 */
class ObserveAddChildSelectListAdapter(_context: Activity,
                                       _list: ArrayList<ObserveChildListModel.MsgModel.ObjModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<ObserveChildListModel.MsgModel.ObjModel>(_list, _layout) {
    val _context: Activity = _context
    val _list: ArrayList<ObserveChildListModel.MsgModel.ObjModel> = _list

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveChildListModel.MsgModel.ObjModel?, _index: Int) {
        if (_holder != null && _holder.itemView != null && _model != null) {
            val _item_name: TextView = _holder.itemView.findViewById(R.id._item_readtape_add_user_name)
            _item_name.text = _model.name
            // The index is captured at bind time, so it reflects the row's position as of the last
            // bind.
            _holder.itemView.setOnClickListener{
                // 系统广播发送数据
                _context.sendBroadcast(
                    Intent("_delete_observe_info").putExtra("_type", 2).putExtra("_index", _index)
                )
            }
        }
    }
}
