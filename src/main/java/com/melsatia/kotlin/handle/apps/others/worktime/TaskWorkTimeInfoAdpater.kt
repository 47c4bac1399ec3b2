/*
 * Binds a work-time detail list in which position 0 shows a header card built from the single
 * work-time model, and every later position shows one handling record from the list. Each row
 * layout contains both a header part and a record part, and binding toggles which one is visible.
 * Binding the header stores its three time EditTexts in public fields, so the owning screen can
 * read the entered day, hour and minute after row 0 has been bound; a rebind replaces them.
 * _input_time decides whether those fields can be edited.
 */
package com.melsatia.kotlin.handle.apps.others.worktime

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The list element at index 0 is never shown as a record, because that position always renders the
 * header from _worktime_model.
 */
class TaskWorkTimeInfoAdpater(
    val _input_time: Boolean,
    val _worktime_model: WorkTimeInfoModel.MsgModel.ObjModel?,
    val _context: Context?,
    _list: ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    /**
     * Null until position 0 has been bound at least once.
     */
    var _item_day: EditText? = null
    var _item_hour: EditText? = null
    var _item_minute: EditText? = null

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: WorkTimeHandleListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Rows with a null model or holder are left unbound.
        if (_model != null && _holder != null && _holder.itemView != null) {
            val _item_layout = _holder.itemView.findViewById<View>(R.id._item_worktime_info_item_rel) as RelativeLayout
            val _item_head_layout = _holder.itemView.findViewById<View>(R.id._item_worktime_info_head_rel) as RelativeLayout

            // The header is chosen by position alone; the model at index 0 is only checked for
            // null.
            if (_index == 0) {
                _item_head_layout.visibility = View.VISIBLE
                _item_layout.visibility = View.GONE

                _holder.text(R.id._item_worktime_info_head_user_name, _worktime_model?.applier_name)
                _holder.text(R.id._item_worktime_info_head_time, _worktime_model?.apply_date)
                _holder.text(R.id._item_worktime_info_head_dept_name, _worktime_model?.org_name)
                _holder.text(R.id._item_worktime_info_head_things_name, _worktime_model?.leave_cause_name)
                _holder.text(R.id._item_worktime_info_head_time_start, _worktime_model?.begin_date)
                _holder.text(R.id._item_worktime_info_head_time_end, _worktime_model?.end_date)

                _item_day = _holder.itemView.findViewById<View>(R.id._item_worktime_info_head_day) as EditText
                _item_hour = _holder.itemView.findViewById<View>(R.id._item_worktime_info_head_hour) as EditText
                _item_minute = _holder.itemView.findViewById<View>(R.id._item_worktime_info_head_minute) as EditText

                // Each field falls back to "0" when the model or its value is null.
                _item_day?.setText(_worktime_model?.actual_day ?: "0")
                _item_hour?.setText(_worktime_model?.actual_hour ?: "0")
                _item_minute?.setText(_worktime_model?.actual_minute ?: "0")

                _item_day?.isEnabled = _input_time
                _item_hour?.isEnabled = _input_time
                _item_minute?.isEnabled = _input_time

                // Missing parts become empty, so day "1", hour "2", minute "30" reads "1 天 2 时 30
                // 分", while missing values leave only the unit text.
                val _apply_day = _worktime_model?.apply_day ?: ""
                val _apply_hour = _worktime_model?.apply_hour ?: ""
                val _apply_minute = _worktime_model?.apply_minute ?: ""

                _holder.text(R.id._item_worktime_info_head_time_length, "$_apply_day 天 $_apply_hour 时 $_apply_minute 分")
                _holder.text(R.id._item_worktime_info_head_remark, _worktime_model?.apply_reason)

                val _head_state_img = _holder.itemView.findViewById<View>(R.id._item_worktime_info_head_state) as ImageView

                // Any other status, or a null model, leaves the image as it already was.
                when (_worktime_model?.extra_work_status) {
                    "ok" -> {
                        _head_state_img.setImageResource(R.drawable.leave_pass_img)
                    }
                    "no" -> {
                        _head_state_img.setImageResource(R.drawable.leave_no_img)
                    }
                    "b" -> {
                        _head_state_img.setImageResource(R.drawable.leave_back_img)
                    }
                    "t" -> {
                        _head_state_img.setImageResource(R.drawable.leave_over_img)
                    }
                }
            } else {
                _item_head_layout.visibility = View.GONE
                _item_layout.visibility = View.VISIBLE

                // The literal text "null" is treated the same as a null value here.
                val user_name = if (_model.operator_name?.let { it != "null" } == true) _model.operator_name else "未处理"
                // Keeps the first 16 characters, so a present value must be at least that long.
                val assign_time = if (_model.assign_date?.let { it != "null" } == true) _model.assign_date.substring(0, 16) else ""
                val finish_time = if (_model.finish_date?.let { it != "null" } == true) _model.finish_date.substring(0, 16) else ""

                _holder.text(R.id._item_worktime_info_user_name, user_name)

                // The arrival label shows the time only when result_detail is non-empty, even if
                // assign_date is present.
                if (_model.result_detail.isNullOrEmpty()) {
                    _holder.text(R.id._item_worktime_info_time_start, "到达时间:")
                } else {
                    _holder.text(R.id._item_worktime_info_time_start, "到达时间:  $assign_time")
                }

                _holder.text(R.id._item_worktime_info_time_end, "处理时间:  $finish_time")

                // This table is separate from the one in the apply activity: "add" has its own
                // label, and any unknown or null result shows "无".
                val result = when (_model.result) {
                    "a" -> {
                        "同意"
                    }
                    "b" -> {
                        "重新填写"
                    }
                    "t" -> {
                        "不同意"
                    }
                    "add" -> {
                        "提交"
                    }
                    else -> {
                        "无"
                    }
                }

                _holder.text(R.id._item_worktime_info_result, "处理结论:  $result")

                // Same rule as the names above: null or the text "null" shows "无".
                val remark = if (_model.result_detail?.let { it != "null" } == true) _model.result_detail else "无"

                _holder.text(R.id._item_worktime_info_remark, "处理说明:  $remark")
            }
        }
    }
}
