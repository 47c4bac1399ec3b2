/*
 * Binds each disinfection method into a row of an area-list item layout, showing only its way_name
 * and hiding the state text. Tapping a row opens DisinfectManageListActivity and passes the tapped
 * method's id and name together with the whole method list.
 */
package com.melsatia.kotlin.disinfect.list.type

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.disinfect.list.manage.DisinfectManageListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 消杀区域活动消杀方式展示适配器
 * */
class DisinfectManageTypeListAdapter(
    val _context: Activity,
    val _list: ArrayList<DisinfectManageTypeListModel.ObjModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<DisinfectManageTypeListModel.ObjModel>(_list, _layout) {
    private var _select: Boolean = false
    var _select_model: DisinfectManageTypeListModel.ObjModel? = null

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: DisinfectManageTypeListModel.ObjModel?,
        _index: Int
    ) {
        // Rows with a missing holder, item view or model are skipped and get no text or click
        // handler.
        if (_holder != null && _holder.itemView != null && _model != null) {
            val _title = _holder.itemView.findViewById<TextView>(R.id._item_disinfect_area_list_title)
            val _state = _holder.itemView.findViewById<TextView>(R.id._item_disinfect_area_list_state)
            //消杀方式名称
            _title.text = _model.way_name
            //消杀状态不显示
            _state.visibility = View.GONE

            // The listener is set again on every bind, so a recycled row opens the model it
            // currently shows.
            _holder.itemView.setOnClickListener {
                _context.startActivity<DisinfectManageListActivity>(
                    "_id" to _model.id,
                    "_list" to _list,
                    "_name" to _model.way_name
                )
            }
        }
    }
}
