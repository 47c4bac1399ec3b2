/*
 * Renders one row per child of the chosen class and lets the user toggle each child independently.
 * Bind colours the name green and shows the check icon when the model's state is true; otherwise
 * the name is black and the icon is hidden. A tap flips state on the model object and redraws
 * every row. The activity reads these same objects when the user confirms.
 */
package com.melsatia.kotlin.observe.add.child

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 观察记录 添加观察记录 选择孩子适配器
 */
class ObserveAddChildListAdapter(_br_name:String?, _context: Activity, _list: ArrayList<ObserveChildListModel.MsgModel.ObjModel>, _layout: Int) :
    BaseRecyclerNoAutoAdapter<ObserveChildListModel.MsgModel.ObjModel>(_list, _layout) {
    val _context: Activity = _context
    val _br_name: String? = _br_name
    private var _select: Boolean = false
    var _select_model: ObserveChildListModel.MsgModel.ObjModel? = null

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: ObserveChildListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        // Nothing is bound when the holder, its view or the model is null.
        if (_holder != null && _holder.itemView != null && _model != null) {
            //title
            val _title = _holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView
            //图标
            val _switch = _holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView
            // 被选中
            if(_model.state){
                _title.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            }else{
                _title.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }
            // 名称
            _title.text = _model.name
            _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag lives on the model rather than the view, so a choice survives row
                    // recycling, because each rebind restyles the row from state.
                    _model.state = !_model.state
                    notifyDataSetChanged()
                }
            })
        }
    }
}
