package com.melsatia.kotlin.main.message

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.message.work.list.WorkMessageListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatMessageListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Rows are tied to position. Index 0 is the work message entry and index 1 is the higher message
 * entry.
 */
class ChatInMessageAdapter(
    val _context: Context?,
    _list: List<MainChatMessageListModel?>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<MainChatMessageListModel?>(
        _list, _layout
    ) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: MainChatMessageListModel?,
        _index: Int
    ) {
        if (_model == null) {
            return
        }
        // The header view is shown only above the first row.
        val  _top: View = _holder?.itemView?.findViewById<View>(R.id._fragment_item_chat_message_top) as View

        val  _title: TextView = _holder.itemView.findViewById<View>(R.id._fragment_item_chat_message_title) as TextView
        val  _date: TextView  =
            _holder.itemView.findViewById<View>(R.id._fragment_item_chat_message_date) as TextView
        val     _message: TextView                  =
            _holder.itemView.findViewById<View>(R.id._fragment_item_chat_message_hint) as TextView

        val   _image: ImageView              =
            _holder.itemView.findViewById<View>(R.id._fragment_item_chat_message_head) as ImageView

        _title.text = _model.user_name
        _date.text = _model.send_date

        // The header is reset to GONE on every bind, so a recycled row does not keep the header
        // from index 0.
        _top.visibility = View.GONE

        if (_index == 0) {
            _top.visibility = View.VISIBLE
        }

//    加载图片
        if (_index == 0) {
            // Icons are set only for indexes 0 and 1. Later rows get no image set here.
            _image.setImageResource(R.mipmap.workmsg_icon)
        } else if (_index == 1) {
            _image.setImageResource(R.mipmap.higher_mes_icon)
        }

        // The hint view marks unread messages. A count of 3 shows it and a count of 0 hides it.
        if (_model.unread_number.toInt() > 0) {
            _message.visibility = View.VISIBLE
        } else {
            _message.visibility = View.GONE
        }

        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View?) {
                // Where a tap leads depends only on the index. Indexes past 1, or a null context,
                // do nothing.
                if (_index == 0) {
                    if (_context != null) {
                        AnkoInternals.internalStartActivity(
                            _context,
                            WorkMessageListActivity::class.java, arrayOf()
                        )
                    }
                } else if (_index == 1) {
                    if (_context != null) {
                        AnkoInternals.internalStartActivity(
                            _context,
                            HigherMessageListActivity::class.java, arrayOf()
                        )
                    }
                }
            }
        })
    }
}
