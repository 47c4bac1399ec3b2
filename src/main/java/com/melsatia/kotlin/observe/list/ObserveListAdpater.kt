/*
 * Binds observation-record list items to a row layout and opens a detail screen when a row is
 * tapped. The base adapter hands each ListModel and its holder to onBindViewHolder. That method
 * finds six TextViews and fills in the title, status, class name, joined field names, creator and
 * formatted creation date. It then attaches a click listener that starts ObserveInfoActivity with
 * the record's id as a string extra.
 */
package com.melsatia.kotlin.observe.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.observe.info.ObserveInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ObserveListAdpater(_context: Context?,_list: ArrayList<ListModel>,_layout: Int)
    : BaseRecyclerNoAutoAdapter<ListModel>(_list,_layout) {

    val _context = _context
    val _list = _list

    /*绑定viewholder以及item的绑定*/
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel?, _index: Int) {
        // If the model, holder, its item view or the context is missing, binding returns before
        // any view is touched.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null)   return

        val _observe_item_title = _holder.itemView.findViewById<TextView>(R.id._item_observe_title)
        val _observe_item_date = _holder.itemView.findViewById<TextView>(R.id._item_observe_date)
        val _observe_item_state = _holder.itemView.findViewById<TextView>(R.id._item_observe_state)
        val _observe_item_creator = _holder.itemView.findViewById<TextView>(R.id._item_observe_creator)
        val _observe_item_type = _holder.itemView.findViewById<TextView>(R.id._item_observe_class_name)
        val _observe_item_area = _holder.itemView.findViewById<TextView>(R.id._item_observe_area)


        // A null title shows the placeholder "暂无"; an empty string is shown as it is.
        _observe_item_title.text = _model.title?:"暂无"
        // Only the exact status "Dr" is shown as draft (草稿) in its own colour; every other value,
        // including null, is shown as published (发布).
        if(_model.status == "Dr"){
            _observe_item_state.text = "草稿"
            _observe_item_state.setTextColor(Color.parseColor("#eb7a17"))
        }else{
            _observe_item_state.text = "发布"
            _observe_item_state.setTextColor(Color.parseColor("#148f70"))
        }
        _observe_item_type.text = _model.class_name
        var _area = ""
        // Joins the case_class_name values with commas and no trailing comma, so names A, B, C
        // give "A,B,C"; an empty list leaves nothing after the label's colon.
        for (i in 0 until _model.case_field_list.size){
            _area = if(i == _model.case_field_list.size -1){
                _area + _model.case_field_list[i].case_class_name
            }else
                _area + _model.case_field_list[i].case_class_name + ","
        }
        _observe_item_area.text = "所属领域: $_area"
        _observe_item_creator.text = "创建人: ${_model.creator_name}"
        _observe_item_date.text = "创建时间: ${DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_3(_model.create_date))}"

        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The id is turned into a string before sending, so ObserveInfoActivity has to
                // read "_observe_info_id" as a string extra.
                _context.startActivity<ObserveInfoActivity>("_observe_info_id" to _model.id.toString())
            }

        })
    }
}
