/*
 * Binds one talk member row: the name, a round avatar loaded from pic_url, and a role label whose
 * text and color follow the member's position code. TalkPersonListActivity supplies the rows
 * already sorted.
 */
package com.melsatia.kotlin.talk.list

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel.DiscMemListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class TalkPersonListAdpater(val _context: Context, _list: ArrayList<DiscMemListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<DiscMemListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DiscMemListModel?, _index: Int) {
        // The context is non-null here, so only the model, holder and item view are checked.
        if (_model != null && _holder != null && _holder.itemView != null) {
            val _head_img = _holder.itemView.findViewById<ImageView>(R.id._item_talk_person_head)
            val _person_name = _holder.itemView.findViewById<TextView>(R.id._item_talk_person_name)
            val _person_type = _holder.itemView.findViewById<TextView>(R.id._item_talk_person_type)
            //value
            _person_name.text = _model.user_name
            // R.drawable.default_head is passed to the circle image loader as the default head
            // picture.
            ImageUtil.getIns()._load_http_image_circle(_model.pic_url,_head_img, R.drawable.default_head)
            // The labels pair "H" with 主持人, "S" with 总结人, "N" with 记录人 and "R" with 参与人, matching
            // the grouping in TalkPersonListActivity. "S" and "N" share one color. Any other code
            // sets neither text nor color.
            when (_model.position) {
                "H" -> {
                    _person_type.text = "主持人"
                    _person_type.setTextColor(Color.parseColor("#148f70"))
                }
                "S" -> {
                    _person_type.text = "总结人"
                    _person_type.setTextColor(Color.parseColor("#c62828"))
                }
                "N" -> {
                    _person_type.text = "记录人"
                    _person_type.setTextColor(Color.parseColor("#c62828"))
                }
                "R" -> {
                    _person_type.text = "参与人"
                    _person_type.setTextColor(Color.parseColor("#000000"))
                }
            }
            //event
            _holder.itemView.setOnClickListener { }
        }
    }
}
