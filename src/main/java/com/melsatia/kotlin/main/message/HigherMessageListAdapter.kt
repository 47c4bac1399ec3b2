/*
 * Binds each superior-notice row into the announcement item layout, hiding that layout's top
 * marker, read count and eye icon and showing an unread hint per row. Tapping a row opens
 * HigherMessageDetailWebActivity for that notice.
 */
package com.melsatia.kotlin.main.message

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.highermessage.HigherMessageModel.MsgModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class HigherMessageListAdapter(val _context : Context?,_list: ArrayList<MsgModel.ObjModel.ListModel>, _layout : Int) : BaseRecyclerNoAutoAdapter<MsgModel.ObjModel.ListModel>(_list,_layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model != null && _holder != null && _holder.itemView != null) {
            _holder.itemView.findViewById<View>(R.id._item_announcement_top).visibility = View.GONE
            _holder.text(R.id._item_announcement_name, _model.msg_title?:"暂无标题")
            // Joins source, sender name and the first ten characters of create_date with eight
            // spaces between each. A null part becomes empty, so a row with only a source shows
            // that source followed by sixteen spaces.
            _holder.text(R.id._item_announcement_day,(_model.msg_src?:"")+"        "+(_model.name?:"")+"        "+  (_model.create_date?.substring(0,10)?:""))
            _holder.itemView.findViewById<TextView>(R.id._item_announcement_day).maxWidth = 1000
            val _has_read = _holder.itemView.findViewById<TextView>(R.id._fragment_item_higher_message_hint)
            // Only check_read equal to 0 shows the hint; visibility is set in both branches
            // because recycled rows keep what the previous item left.
            if (_model.check_read == 0){
                _has_read.visibility = View.VISIBLE
            }else{
                _has_read.visibility = View.GONE
            }
            val _tips = _holder.itemView.findViewById<View>(R.id._item_announcement_read_count)
            val _read_icon = _holder.itemView.findViewById<View>(R.id._announcement_list_item_eye_icon)
            _tips.visibility = View.GONE
            _read_icon.visibility = View.GONE
            _holder.itemView.setOnClickListener {
                // Passes msg_id and ct_type as extras; with a null _context the tap does nothing.
                _context?.let { it1 -> it1.startActivity<HigherMessageDetailWebActivity>("msg_id" to _model.id,"ct_type" to _model.ct_type) }
            }
        }
    }
}
