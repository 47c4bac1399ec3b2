/*
 * Binds each research session to a row showing its title, last discussion date and status. Tapping
 * the row opens TalkInfoActivity for that session. If the model, holder, context or item view is
 * null, nothing is bound.
 */
package com.melsatia.kotlin.workstatistics.talk

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.melsatia.kotlin.talk.info.TalkInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 教研列表
 */
class WorkStatisticsTalkDataListAdapter(val _context:Context?,_list:ArrayList<TalkListModel.MsgModel.ObjModel.ListModel>,_layout:Int):BaseRecyclerNoAutoAdapter<TalkListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TalkListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if(_model != null && _holder != null && _context != null && _holder.itemView != null){
            val _item_talk_title = _holder.itemView.findViewById<TextView>(R.id._item_talk_title)//标题
            val _item_talk_date = _holder.itemView.findViewById<TextView>(R.id._item_talk_date)//时间描述
            val _item_talk_state = _holder.itemView.findViewById<TextView>(R.id._item_talk_state)//状态

            _item_talk_title.text = _model.title//标题

            //日期
            _item_talk_date.text = "最后一次研讨日期：" + (_model.last_saying_date ?:"暂无")

            //结束状态
            when(_model.status){
                "p"->{
                    _item_talk_state.text = "研讨进行中"
                    _item_talk_state.setTextColor(Color.parseColor("#148f70"))
                }
                else->{
                    _item_talk_state.text = "研讨已结束"
                    _item_talk_state.setTextColor(Color.parseColor("#c62828"))
                }
            }

            //点击
            _holder.itemView.setOnClickListener {
                // Starts the detail screen with the session id passed as a String extra under the
                // key "_discuss_id".
                _context.startActivity<TalkInfoActivity>("_discuss_id" to _model.id.toString())
            }
        }
    }
}
