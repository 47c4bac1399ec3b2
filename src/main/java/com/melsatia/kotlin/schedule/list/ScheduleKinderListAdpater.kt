/*
 * Binds schedule entries to list rows. Each row shows the entry's content, its begin date and a
 * completion label, and tapping the row opens ScheduleInfoActivity for that entry. The activity
 * creates a new instance for every list result and passes the row layout through to
 * BaseRecyclerNoAutoAdapter.
 */
package com.melsatia.kotlin.schedule.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context may be null. In that case rows are left unbound, and the same happens to any row whose
 * model is null.
 */
class ScheduleKinderListAdpater(
    val _context : Context?,
    _list : ArrayList<ScheduleListModel.MsgModel.ObjModel>
    ,_layout: Int
) : BaseRecyclerNoAutoAdapter<ScheduleListModel.MsgModel.ObjModel>(_list,_layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ScheduleListModel.MsgModel.ObjModel?, _index: Int) {
        if(_model !== null && _context !== null){
            val _item_view = _holder?.itemView
            /** start icon**/
            val _start_icon : View? = if(_holder !== null && _item_view !== null) _item_view.findViewById(R.id._item_schedule_start_icon) else null
            val _start_icon_view = if(_start_icon is ImageView) _start_icon else null
            /** schedule date **/
            val _date : View? = if(_holder !== null && _item_view !== null) _item_view.findViewById(R.id._item_schedule_date) else null
            val _date_view = if(_date is TextView) _date else null
            /** schedule content **/
            val _schedule_content : View? = if(_holder !== null && _item_view !== null) _item_view.findViewById(R.id._item_schedule_content) else null
            val _schedule_content_view = if(_schedule_content is TextView) _schedule_content else null
            /** schedule status **/
            val _item_schedule_status : View? = if(_holder !== null && _item_view !== null) _item_view.findViewById(R.id._item_schedule_status) else null
            val _item_schedule_status_view = if(_item_schedule_status is TextView) _item_schedule_status else null
            /** 设置展示内容 **/
            _start_icon_view?.visibility = View.GONE
            // Only the exact status Cf counts as completed and is shown in green. Any other value,
            // null included, shows the incomplete label in red.
            if(_model.status == "Cf"){
                _item_schedule_status_view?.text = "已完成"
                _item_schedule_status_view?.setTextColor(Color.parseColor("#129900"))
            }else{
                _item_schedule_status_view?.text = "未完成"
                _item_schedule_status_view?.setTextColor(Color.parseColor("#f27979"))
            }
            _start_icon_view?.visibility = View.GONE
            /** 信息内容 **/
            _schedule_content_view?.text = _model.content
            /** 信息时间 **/
            _date_view?.text = "日程时间：${_model.begin_date}"
            /** 添加点击事件 **/
            _item_view?.setOnClickListener(object : View.OnClickListener {
                // Each bind sets a new listener that captures that bind's _model. The entry id and
                // the fixed source garden are passed as extras to the detail screen.
                override fun onClick(_view: View?) {
                    /* 查看详情 */
                    AnkoInternals.internalStartActivity(_context,ScheduleInfoActivity::class.java,arrayOf(
                        "_schedule_info_id" to _model.id
                        ,"_schedule_info_source" to "garden"
                    ))

                }
            })
        }
    }


}
