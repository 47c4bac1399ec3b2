/*
 * Shows one row per class with its name and student count, and opens SicknessChildListActivity for
 * that class when the row is tapped. The date given at construction is the same for every row and
 * is passed on with each click, together with that row's class id and name.
 */
package com.melsatia.kotlin.sickness.list.classs

import android.content.Context
import android.widget.TextView
import com.melsatia.kotlin.sickness.list.child.SicknessChildListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessClassListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.internals.AnkoInternals
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 选择班级列表Adapter
 */
class SicknessClassChildListAdpater(
        val _date: String,
        val _context: Context?,
        _list: ArrayList<SicknessClassListModel.MsgModel.ObjModel>,
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<SicknessClassListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessClassListModel.MsgModel.ObjModel?, _index: Int) {
        // Each binding is skipped if the holder, its view, the model or the context is null, so no
        // click listener is attached in that case.
        if (_holder == null || _holder.itemView == null || _model == null || _context == null)
            return
        val _name = _holder.itemView.findViewById<TextView>(R.id._item_sickness_all_class_name)
        val _number = _holder.itemView.findViewById<TextView>(R.id._item_sickness_all_class_number)
        _name.text = _model.name
        // The count is shown with a student suffix, so an infant_count of 12 reads "12个学生".
        _number.text = "${_model.infant_count}个学生"
        _holder.itemView.setOnClickListener {
            // The class id is converted to a string, so all three extras reach the next screen as
            // strings.
            AnkoInternals.internalStartActivity(
                    _context,
                    SicknessChildListActivity::class.java,
                    arrayOf(
                            "_class_id" to _model.id.toString(),
                            "_class_name" to _model.name,
                            "_date" to _date
                    )
            )
        }
    }
}
