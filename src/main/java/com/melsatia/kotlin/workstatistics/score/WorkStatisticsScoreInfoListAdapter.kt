/*
 * Binds one stage of the points statistics into a list row. The row title is the stage name
 * followed by a fixed suffix, and the online and offline scores go into two value text views.
 */
package com.melsatia.kotlin.workstatistics.score

import android.content.Context
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsScoreInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 工作统计积分列表适配器
 */
class WorkStatisticsScoreInfoListAdapter(val _context : Context?, _list : ArrayList<WorkStatisticsScoreInfoModel.ObjModel.StageListModel> , _layout : Int)
    : BaseRecyclerNoAutoAdapter<WorkStatisticsScoreInfoModel.ObjModel.StageListModel>(_list,_layout){


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: WorkStatisticsScoreInfoModel.ObjModel.StageListModel?, _index: Int) {
        // Nothing is written unless the model, the holder, the context and the holder's itemView
        // are all non-null.
        _model?.let {
            _holder?.let { holder ->
                _context?.let {context ->
                    holder?.itemView?.let {view ->
                        var _name_view = view.findViewById<TextView>(R.id._item_work_statistics_name)
                        // The views are looked up inside each row's own itemView, so every row
                        // fills its own copies.
                        var _value_1_view = view.findViewById<TextView>(R.id._item_work_statistics_value_1)
                        var _value_2_view = view.findViewById<TextView>(R.id._item_work_statistics_value_2)

                        // The suffix is appended as a plain string. A stage named "Spring" shows
                        // "Spring" directly followed by the suffix, with no separator.
                        _name_view.text = _model.stage_name+"积分统计"
                        // Both scores are assigned straight to text, without any number
                        // formatting.
                        _value_1_view.text = _model.online_score
                        _value_2_view.text = _model.offline_score
                        view.setOnClickListener {

                        }
                    }
                }
            }
        }
    }
}
