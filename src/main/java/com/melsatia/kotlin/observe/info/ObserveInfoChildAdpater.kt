/*
 * Binds each infant of an observation record into one grid cell: a round avatar is loaded from the
 * infant's picture URL, and the name is set below it. The base adapter supplies the list and the
 * item layout, so this class only fills the views for each position.
 */
package com.melsatia.kotlin.observe.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ObserveInfoChildAdpater(
    val _context: Context, val _list: ArrayList<ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel>(_list, _layout) {

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: ObserveInfoModel.MsgModel.ObjModel.CaseInfantListModel?,
        _index: Int
    ) {
        // When the model or holder is null, binding is skipped and the recycled cell keeps its
        // previous content.
        _model ?: return
        _holder ?: return

        // Both casts throw if the layout's views with these ids are of a different type.
        val _head = _holder.itemView.findViewById<View>(R.id._item_observe_info_child_head) as ImageView
        val _name = _holder.itemView.findViewById<View>(R.id._item_observe_info_child_name) as TextView
        // A default round head drawable is passed to the loader along with the URL and the target
        // view.
        ImageUtil.getIns()._load_http_image_circle(_model.pic_url, _head, R.drawable.default_head_green_circle)
        _name.text = _model.infant_name
    }

}
