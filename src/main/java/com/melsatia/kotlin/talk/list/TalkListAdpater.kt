/*
 * Binds each ListModel row of the talk list to a title, the last discussion date and a status
 * label. A tap on the row opens ChatRoomListActivity for that talk.
 */
package com.melsatia.kotlin.talk.list

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.melsatia.kotlin.chat.room.ChatRoomListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class TalkListAdpater(val _context: Context?, _list: ArrayList<ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel?, _index: Int) {
        // If the model, holder, context or item view is null, the row is not bound and gets no
        // click listener.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {
            val _title_txt = _holder.itemView.findViewById<TextView>(R.id._item_talk_title)
            val _date_txt = _holder.itemView.findViewById<TextView>(R.id._item_talk_date)
            val _state_txt = _holder.itemView.findViewById<TextView>(R.id._item_talk_state)
            //value
            _title_txt.text = _model.title
            // A null last_saying_date shows the "暂无" placeholder after the label instead of
            // "null".
            _date_txt.text = "最后一次研讨日期：${_model.last_saying_date ?: "暂无"}"
            // Only status "p" counts as in progress. Any other value, null included, takes the
            // ended text and color, so "p" shows "研讨进行中" while "e" shows "研讨已结束".
            when (_model.status) {
                "p" -> {
                    _state_txt.text = "研讨进行中"
                    _state_txt.setTextColor(Color.parseColor("#148f70"))
                }
                else -> {
                    _state_txt.text = "研讨已结束"
                    _state_txt.setTextColor(Color.parseColor("#c62828"))
                }
            }
            //event
            _holder.itemView.setOnClickListener {
                //研讨消息
                _context.startActivity<ChatRoomListActivity>(
                        "_room_id" to _model.chatroom_id.toString(),
                        "_discuss_id" to _model.id.toString(),
                        "_room_name" to _model.title,
                        "_room_state" to _model.status.toString()
                )
            }
        }
    }
}
