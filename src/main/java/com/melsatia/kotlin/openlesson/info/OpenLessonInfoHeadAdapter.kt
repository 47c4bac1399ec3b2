/*
 * Binds each lesson member to a row with a round avatar and a name; OpenLessonInfoActivity shows
 * these rows in its five-column member grid.
 */
package com.melsatia.kotlin.openlesson.info

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel.MsgModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class OpenLessonInfoHeadAdapter(val _context : Context,
                                _list : java.util.ArrayList<MsgModel.ObjModel.MemberListModel>,
                                _layout : Int) : BaseRecyclerNoAutoAdapter<MsgModel.ObjModel.MemberListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MsgModel.ObjModel.MemberListModel?, _index: Int) {
        // Binding is skipped when the model, holder or item view is null.
        if(null != _model && null != _holder && null != _holder?.itemView){
            val _head = _holder?.itemView?.findViewById<ImageView>(R.id.user_head)
            val _name = _holder?.itemView?.findViewById<TextView>(R.id.user_name)

            // Loads head_pic cropped to a circle and passes default_head as the default drawable.
            ImageUtil.getIns()?._load_http_image_circle(_model.head_pic, _head, R.drawable.default_head)
            _name?.text = _model?.name

            // Clears any click listener, so a member row has no tap action.
            _holder?.itemView?.setOnClickListener (null)
        }
    }

}
