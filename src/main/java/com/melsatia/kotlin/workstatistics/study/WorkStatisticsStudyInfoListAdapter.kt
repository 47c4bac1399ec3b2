/*
 * Adapter for the stage section of the summary tab: each row shows a stage name followed by a
 * fixed suffix, plus that stage's count and learning duration. Rows come from the info result's
 * stage list, which the activity passes in directly or as an empty list.
 */
package com.melsatia.kotlin.workstatistics.study

import android.content.Context
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkStatisticsStudyInfoListAdapter(val _context: Context?, _list: ArrayList<WorkStatisticsStudyInfoModel.ObjModel.StageListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<WorkStatisticsStudyInfoModel.ObjModel.StageListModel>(_list, _layout) {


    /**
     * Skips binding when the model, holder, context or item view is null, so such a row keeps
     * whatever it showed before.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: WorkStatisticsStudyInfoModel.ObjModel.StageListModel?, _index: Int) {
        if (_model == null || _holder == null || _context == null || _holder.itemView == null)
            return

        val _item_work_statistics_name = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_name)
        val _item_work_statistics_value_1 = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_value_1)
        val _item_work_statistics_value_2 = _holder.itemView.findViewById<TextView>(R.id._item_work_statistics_value_2)
        // The stage name comes first with the fixed suffix appended; a null name is turned into
        // the text "null" by string concatenation.
        _item_work_statistics_name.text = _model.stage_name + "在线学习统计"
        // Count and duration are assigned straight to the text views as the model holds them, with
        // no unit or formatting added.
        _item_work_statistics_value_1.text = _model.count
        _item_work_statistics_value_2.text = _model.learn_duration


        _holder.itemView.setOnClickListener {

        }

    }

}
