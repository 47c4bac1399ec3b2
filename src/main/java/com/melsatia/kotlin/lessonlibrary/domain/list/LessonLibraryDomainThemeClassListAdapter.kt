/*
 * Shows a list of named choices, such as grades, and marks the one whose id equals the fixed _id.
 * A tap does not change the mark. Instead it sends a system broadcast on the action _br_name, with
 * _type and the chosen item's id as extras.
 */
package com.melsatia.kotlin.lessonlibrary.domain.list

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainThemeClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 备课 - 领域 -   年级
 * 备课 - 备课
 */

class LessonLibraryDomainThemeClassListAdapter(
    val _br_name: String,
    val _type: Int,
    val _id: Int,
    val _context: Context,
    _list: ArrayList<LessonLibraryDomainThemeClassListModel.MsgModel.ObjModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<LessonLibraryDomainThemeClassListModel.MsgModel.ObjModel>(
    _list,
    _layout
) {

    /**
     * Each row has two TextViews, one styled as selected and one as unselected, and exactly one is
     * shown with the name.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _param_model: LessonLibraryDomainThemeClassListModel.MsgModel.ObjModel?, _index: Int) {

        if (_param_model == null || _holder?.itemView == null) {
            return
        }

        val _select_layout = _holder.itemView.findViewById<TextView>(R.id._item_search_button_select)
        val _none_layout = _holder.itemView.findViewById<TextView>(R.id._item_search_button_none)
        // Both are hidden first because a recycled view may still show the other state.
        _select_layout.visibility = View.GONE
        _none_layout.visibility = View.GONE

        // Example: with _id 3, the item with id 3 uses the selected view and every other item uses
        // the unselected view.
        if (_id == _param_model.id) {
            _select_layout.visibility = View.VISIBLE
            _select_layout.text = _param_model.name
        } else {
            _none_layout.visibility = View.VISIBLE
            _none_layout.text = _param_model.name
        }

        // _id is fixed at construction, so the highlight moves only if a receiver builds a new
        // adapter from the broadcast.
        _holder.itemView.setOnClickListener {
            _context.sendBroadcast(
                Intent(_br_name)
                    .putExtra("_type", _type)
                    .putExtra("_id", _param_model.id)
            )
        }

    }
}
