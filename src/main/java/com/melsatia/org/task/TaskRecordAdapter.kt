/*
 * Binds one processing-record row: operator name, arrival and finish times, the result from
 * getShowResult and the detail text, using fixed fallback strings for missing values.
 */
package com.melsatia.org.task

import android.content.Context

import com.melsatia.org.dh.R
import com.melsatia.org.task.model.TaskRecordModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils

/**
 * 处理记录适配器
 */

class TaskRecordAdapter(context: Context, items: List<TaskRecordModel>) :
        SuperAdapter<TaskRecordModel>(context, items, R.layout.item_task_record_list) {

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: TaskRecordModel) {
        val deal_name = item.operator_name
        // A null operator_name shows the fallback 未处理 instead.
        helper.setText(R.id.name, deal_name ?: "未处理")
        val detail = item.result_detail
        // The arrival time is filled in only when result_detail has text. For a null or empty
        // detail, the label is shown with no value.
        if (detail == null || detail.length == 0) {
            helper.setText(R.id.time1, "到达时间:  ")
        } else {
            helper.setText(R.id.time1, "到达时间:  " + StringUtils.getString(item.assign_date, ""))
        }
        helper.setText(R.id.time2, "处理时间:  " + StringUtils.getString(item.finish_date, ""))

        helper.setText(R.id.content1, "处理结论:  " + item.getShowResult())

        if (detail == null || detail.length == 0) {
            helper.setText(R.id.content2, "处理说明:  无")
        } else {
            helper.setText(R.id.content2, "处理说明:  " + item.result_detail)
        }

    }
}
