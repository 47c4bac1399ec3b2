/*
 * Binds one row per check date, showing the date and its infant count, with a top spacer only
 * above the first row; tapping a row opens SicknessNoneChildListActivity for that date, carrying
 * the class id and name this adapter was built with.
 */
package com.melsatia.kotlin.sickness.list.none

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessNoneListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder
import java.util.ArrayList

class SicknessNoneListAdapter(val _context: Activity,
                              val _class_id: String,
                              val _class_name: String,
                              _list: ArrayList<SicknessNoneListModel.MsgModel.ObjModel>,
                              _layout: Int) : BaseRecyclerNoAutoAdapter<SicknessNoneListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessNoneListModel.MsgModel.ObjModel?, _index: Int) {
        // Rows with no holder, view or model are left as they are.
        if (_holder == null || _holder.itemView == null || _model == null) {
            return
        }
        val dateView = _holder.itemView.findViewById<View>(R.id._item_sickness_none_date) as TextView
        val contentView = _holder.itemView.findViewById<View>(R.id._item_sickness_none_content) as TextView
        val headSpace = _holder.itemView.findViewById<View>(R.id._item_sickness_none_head_space)

        // Both branches are set because row views are recycled. Without the else, a view that once
        // showed row 0 would keep its spacer visible at, say, row 5.
        if (_index == 0) {
            headSpace.visibility = View.VISIBLE
        } else {
            headSpace.visibility = View.GONE
        }

        dateView.text = _model.check_date
        // The count is an Int and text takes a CharSequence, so it is converted here.
        contentView.text = _model.infant_count.toString()

        _holder.itemView.setOnClickListener {
            // The date comes from this row's model, while the class id and name are the same for
            // every row; _select is always false and _type is always "class" from this list.
            _context.startActivity<SicknessNoneChildListActivity>("_date" to _model.check_date, "_select" to false, "_type" to "class"
                    , "_class_id" to _class_id, "_class_name" to _class_name)
        }
    }
}
