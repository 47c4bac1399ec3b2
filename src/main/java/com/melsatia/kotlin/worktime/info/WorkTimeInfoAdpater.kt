/*
 * Shows the details of one work-time request in a list, using a row layout that has two sections.
 * Row 0 fills the header section from the request model passed to the constructor and ignores its
 * own list item. Every later row fills the handling section from its list item. Because held views
 * are reused, each bind sets which section is visible and rewrites all the text in the section it
 * shows.
 */
package com.melsatia.kotlin.worktime.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The header data is passed in on its own, outside the list, so the list needs a placeholder item
 * at index 0 to make room for the header row.
 */
class WorkTimeInfoAdpater(_param_worktime_model:WorkTimeInfoModel.MsgModel.ObjModel?,
                          _param_context: Context?,
                          _param_list:ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>,
                          _param_layout_id:Int) :
        BaseRecyclerNoAutoAdapter<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>(_param_list,_param_layout_id) {
    /**
     * This is fixed when the adapter is built, so a new header needs a new adapter.
     */
    val _worktime_model = _param_worktime_model
    val _context = _param_context
    /**
     * Binding stops early if the item, the holder, the context or the item view is null, and
     * nothing in the row is changed.
     */
    override fun onBindViewHolder(_param_holder: SmartViewHolder?, _param_model: WorkTimeHandleListModel.MsgModel.ObjModel.ListModel?, _param_index: Int) {
        if(_param_model == null)
            return

        if(_param_holder == null)
            return
        if(_context == null)
            return
        val _view = _param_holder!!.itemView
        if(_view == null)
            return
        // A reused holder may have shown the other kind of row last time, so both sections are
        // looked up and both visibilities are set on every bind.
        val _relative_handle = _view!!.findViewById(R.id._item_worktime_info_item_rel) as RelativeLayout
        val _relative_head = _view!!.findViewById(R.id._item_worktime_info_head_rel) as RelativeLayout
        // the first row shows the application itself, the others its handling steps
        if(_param_index == 0){
            _relative_head.setVisibility(View.VISIBLE)
            _relative_handle.setVisibility(View.GONE)
            _param_holder.text(R.id._item_worktime_info_head_user_name,
                    _worktime_model?.applier_name)

            _param_holder.text(R.id._item_worktime_info_head_time,
                    _worktime_model?.apply_date)

            _param_holder.text(R.id._item_worktime_info_head_dept_name,
                    _worktime_model?.org_name)

            _param_holder.text(R.id._item_worktime_info_head_things_name,
                    _worktime_model?.leave_cause_name)

            _param_holder.text(R.id._item_worktime_info_head_time_start,
                    _worktime_model?.begin_date)

            _param_holder.text(R.id._item_worktime_info_head_time_end,
                    _worktime_model?.end_date)

            // Each part has ".0" removed before it is joined, so apply_day "2.0", apply_hour "3.0"
            // and apply_minute "30.0" give "2 天 3 时 30 分". A null part prints as "null".
            _param_holder.text(R.id._item_worktime_info_head_time_length,
                    "${_worktime_model?.apply_day?.replace(".0","")} 天 ${_worktime_model?.apply_hour?.replace(".0","")} 时 ${_worktime_model?.apply_minute?.replace(".0","")} 分")

            _param_holder.text(R.id._item_worktime_info_head_remark,
                    _worktime_model?.apply_reason)

            val _state = _view!!.findViewById(R.id._item_worktime_info_head_state) as ImageView
            // A null status becomes "false", which matches none of the four codes. For that or any
            // other unknown value, no image is set on this bind.
            if("no".equals(_worktime_model?.extra_work_status?:"false"))
                _state.setImageResource(R.drawable.leave_no_img)
            else if("t".equals(_worktime_model?.extra_work_status?:"false"))
                _state.setImageResource(R.drawable.leave_over_img)
            else if("ok".equals(_worktime_model?.extra_work_status?:"false"))
                _state.setImageResource(R.drawable.leave_pass_img)
            else if("b".equals(_worktime_model?.extra_work_status?:"false"))
                _state.setImageResource(R.drawable.leave_back_img)
        }else{
            _relative_head.setVisibility(View.GONE)
            _relative_handle.setVisibility(View.VISIBLE)
            // The operator name is replaced when it is null and also when it is the literal text
            // "null".
            var _user_name = "未处理"
            if(_param_model.operator_name != null && "null" != _param_model.operator_name)
                _user_name = _param_model.operator_name
            var _time_start = ""
            if(_param_model.assign_date != null&& "null" != _param_model.assign_date)
                // Only the first 16 characters of the date text are kept. The finish date below is
                // cut the same way.
                _time_start = _param_model.assign_date.substring(0,16)
            var _time_end = ""
            if(_param_model.finish_date != null&& "null" != _param_model.finish_date)
                _time_end = _param_model.finish_date.substring(0,16)

            _param_holder!!.text(R.id._item_worktime_info_user_name,_user_name)
            // The arrival time is shown only when result_detail is non-empty, not when assign_date
            // is. With no detail, the bare label is shown.
            _param_holder?.text(R.id._item_worktime_info_time_start,{
                if(_param_model.result_detail == null || _param_model.result_detail == "")
                    "到达时间:"
                else
                    "到达时间:  ${_time_start}"
            }.invoke())
            _param_holder?.text(R.id._item_worktime_info_time_end,"处理时间:  ${_time_end}")
            _param_holder?.text(R.id._item_worktime_info_result,{
                var _result = "无"
                if(_param_model.result != null)
                    // Result codes map to fixed labels. A null or unmatched code keeps "无".
                    when(_param_model.result){
                        "a" -> _result = "同意"
                        "t" -> _result = "不同意"
                        "b" -> _result = "重新填写"
                        "add" -> _result = "提交"
                    }
                "处理结论:  ${_result}"
            }.invoke())

            _param_holder?.text(R.id._item_worktime_info_remark,{
                var _remark = "无"
                // The literal text "null" is treated like a missing value here, as it is for the
                // operator name.
                if(_param_model.result_detail != null && "null" != _param_model.result_detail)
                    _remark = _param_model.result_detail
                "处理说明:  ${_remark}"
            }.invoke())
        }
    }
}
