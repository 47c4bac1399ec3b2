/*
 * Shows one class row inside a group of the class-selection screen: the class name, its student
 * count followed by a fixed suffix, and a tap that opens SicknessListActivity for that class on
 * today's date. The data comes from the group's orgList, which SicknessAllListAdpater hands to
 * this adapter when it binds each group row.
 */
package com.melsatia.kotlin.sickness.list.all

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.sickness.list.SicknessListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessAllListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class SicknessAllClassListAdpater(val _context: Context?, _list: ArrayList<SicknessAllListModel.MsgModel.ObjModel.GtListModel.OrgListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<SicknessAllListModel.MsgModel.ObjModel.GtListModel.OrgListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessAllListModel.MsgModel.ObjModel.GtListModel.OrgListModel?, _index: Int) {
        // If the holder, model or context is null, nothing is bound, so the row keeps whatever
        // text and listener it already had.
        if (_holder != null && _holder.itemView != null) {
            if (_model != null && _context != null) {
                val _name = _holder.itemView.findViewById<View>(R.id._item_sickness_all_class_name) as TextView
                val _number = _holder.itemView.findViewById<View>(R.id._item_sickness_all_class_number) as TextView

                _name.text = _model.name
                _number.text = "${_model.infant_count}个学生"

                // The lambda captures this position's _model, so rebinding a recycled row replaces
                // both the listener and the class it opens.
                _holder.itemView.setOnClickListener {
                    // The "_class_id" extra is sent as a String through toString(). "_date" is
                    // today's date as formatted by _get_time_3. "_type" is "class", unlike the
                    // whole-kindergarten header, which sends "branch" and no class fields.
                    _context.startActivity<SicknessListActivity>(
                            "_date" to DateFormatUtil()._get_time_3(Date()),
                            "_select" to true,
                            "_type" to "class",
                            "_class_id" to _model.id.toString(),
                            "_class_name" to _model.name
                    )
                }
            }
        }
    }
}
