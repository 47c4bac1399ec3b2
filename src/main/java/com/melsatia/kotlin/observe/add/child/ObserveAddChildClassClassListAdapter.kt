/*
 * Shows a grid of classes as single-choice chips for picking which class's children to list. Each
 * bind fills the name and styles the chip from the model's select flag: a filled background with
 * white text when selected, an outlined background with green text otherwise. Tapping an
 * unselected chip clears select on every item of mList, marks the tapped class, broadcasts its id
 * under the "_get_observe_child_list" action so the hosting screen can load that class's children,
 * and then redraws all rows.
 */
package com.melsatia.kotlin.observe.add.child

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 观察记录添加孩子选择 班级适配器
 */

class ObserveAddChildClassClassListAdapter(
    _context: Activity,
    _list: ArrayList<ObserveClassListModel.MsgModel.ObjModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<ObserveClassListModel.MsgModel.ObjModel>(_list, _layout) {
    val _context: Activity = _context
    val _list: ArrayList<ObserveClassListModel.MsgModel.ObjModel> = _list

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: ObserveClassListModel.MsgModel.ObjModel?,
        _index: Int
    ) {
        // When the holder, its view or the model is null, binding is skipped and the recycled row
        // keeps whatever it showed before.
        if (_holder != null && _holder.itemView != null && _model != null) {
            val _item_name: TextView =
                _holder.itemView.findViewById(R.id._item_observe_add_child_class_name)
            _item_name.text = _model.name
            if (_model.select) {
                _item_name.setBackgroundResource(R.drawable.bg_green_observe_background)
                _item_name.setTextColor(Color.parseColor("#ffffff"))
            } else {
                _item_name.setBackgroundResource(R.drawable.border_green_observe_background)
                _item_name.setTextColor(Color.parseColor("#44bd98"))
            }
            _holder.itemView.setOnClickListener {
                // Tapping the class that is already selected does nothing, so no repeat broadcast
                // or child reload is sent.
                if (!_model.select) {
                    // Every flag is cleared before the tapped one is set, so the previously chosen
                    // class loses its highlight on the redraw. For example, with A selected,
                    // tapping B sets A false, then B true.
                    for (i in 0 until mList.size) {
                        (mList.get(i) as ObserveClassListModel.MsgModel.ObjModel).select =
                            false
                    }
                    _model.select = true
                    //广播通知
                    _context.sendBroadcast(
                        Intent("_get_observe_child_list").putExtra(
                            "_class_id",
                            _model.id
                        )
                    )
                    notifyDataSetChanged()
                }
            }
        }
    }
}
