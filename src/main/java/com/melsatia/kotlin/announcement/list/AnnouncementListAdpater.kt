/*
 * Binds each announcement row of the list and opens the detail screen when a row is tapped. The
 * base adapter takes the list and row layout. This subclass only fills the views from each
 * ListModel and keeps the context for starting AnnouncementInfoActivity.
 */
package com.melsatia.kotlin.announcement.list

import android.content.Context
import android.view.View

import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AnnouncementListAdpater constructor(_context: Context?, _list: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>(_list, _layout) {

    val _context = _context

    override fun onBindViewHolder(_holder: SmartViewHolder?, model: AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel?, _index: Int) {
        // A null model or holder leaves the row unbound, including its click listener.
        if (model != null && _holder != null && _holder.itemView != null) {
            // Only the exact value "Y" counts as pinned. A pinned row shows the top marker and
            // prefixes the title with three spaces. Any other row removes the marker from layout
            // with GONE. Both branches set visibility because views are reused between rows.
            if (model.is_top == "Y") {
                _holder.itemView.findViewById<View>(R.id._item_announcement_top).visibility = View.VISIBLE
                _holder.text(R.id._item_announcement_name, "   " + (model.title ?: "暂无标题"))
            } else {
                _holder.itemView.findViewById<View>(R.id._item_announcement_top).visibility = View.GONE
                _holder.text(R.id._item_announcement_name, model.title ?: "暂无标题")
            }

            // Joins the sector name and the first ten characters of create_date with spaces.
            // Either part becomes empty text when it is null.
            _holder.text(R.id._item_announcement_day, (model.sector_name ?: "") + "        " + (model.create_date?.substring(0, 10) ?: ""))

            // String concatenation turns view_cnt into the text shown.
            _holder.text(R.id._item_announcement_read_count, "" + model.view_cnt)

            // A new listener is set on every bind and captures this row's model, so a reused view
            // opens the announcement it currently shows.
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    (_context)?.startActivity<AnnouncementInfoActivity>(
                            "_announcement_id" to model.id,
                            "_announcement_type" to model.content_type,
                            "_announcement_title" to model.title,
                            "_announcement_sector_id" to model.sector_id
                    )
                }
            })
        }
    }
}
