/*
 * Points statistics screen. _init_view sets up two vertical lists and asks a presenter for data,
 * passing this activity as the ViewWorkstatisticsScoreInfoInterface callback. The reply arrives in
 * _get_work_statistics_score_info, which refills the totals list and shows or hides the per-stage
 * section. The totals reuse the talk screen's list adapter, and the stages use
 * WorkStatisticsScoreInfoListAdapter.
 */
package com.melsatia.kotlin.workstatistics.score

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.workstatistics.talk.WorkStatisticsTalkInfoListAdapter
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_work_statistics_score_info
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsScoreInfoModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsScoreInfoInterface

import java.util.ArrayList

class WorkStatisticsScoreActivity : BaseNotAutoActivity() , View.OnClickListener , ViewWorkstatisticsScoreInfoInterface{

    /**
     * This is the backing list for the totals adapter. It is cleared and refilled on every
     * callback, so repeated replies replace the two rows instead of stacking them.
     */
    private val _all_data_list = ArrayList<MenuListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }


    private fun _init_view(){
        _init_action(R.layout.activity_work_statistics_score_layout_kt)
        var _title = findViewById<TextView>(R.id._action_title)
        _title.text = "积分统计"

        var _all_recycler = findViewById<RecyclerView>(R.id._work_statistics_score_year_recycler)
        // Layout managers are attached here, and the adapters are set only later, when the
        // presenter answers.
        _all_recycler.layoutManager = LinearLayoutManager(this)
        var _lable_recycler = findViewById<RecyclerView>(R.id._work_statistics_score_all_recycler)
        _lable_recycler.layoutManager = LinearLayoutManager(this)
        var _all_data_list = findViewById<LinearLayout>(R.id._work_statistics_score_data_layout)
        _all_data_list.visibility = View.VISIBLE

        _get_score_info()
    }

    private fun _get_score_info(){
        // The presenter holds this activity as its view, so the result comes back through the
        // override below, not as a return value.
        _presenter_work_statistics_score_info(this)._get_work_statistics_score_info()
    }

    /**
     * _result and _error are not read, so success and failure take the same path. A null _model
     * still produces both total rows, each with the value 0.
     */
    override fun _get_work_statistics_score_info(_result: Boolean, _interface_name: String, _model: WorkStatisticsScoreInfoModel.ObjModel?, _error: String) {
        _all_data_list.clear()
        // The Elvis operator turns a missing model or score into 0 before toString. For example, a
        // null online_score shows as "0".
        _all_data_list.add(MenuListModel("0","参与线上学习总积分",(_model?.online_score?:0).toString()))
        _all_data_list.add(MenuListModel("1","参与线下学习总积分",(_model?.offline_score?:0).toString()))

        var _lable_recycler = findViewById<RecyclerView>(R.id._work_statistics_score_all_recycler)
        _lable_recycler.adapter = WorkStatisticsTalkInfoListAdapter(this, _all_data_list, R.layout.item_work_statistics_list_layout_kt)
        // The stage section is shown only when stageList has at least one entry. A null or empty
        // list hides it with GONE.
        if((_model?.stageList?.size?:0)>0){
            var _year_layout = findViewById<LinearLayout>(R.id._work_statistics_score_year_layout)
            _year_layout.visibility = View.VISIBLE

            var _year_recycler = findViewById<RecyclerView>(R.id._work_statistics_score_year_recycler)
            // The empty-list fallback only satisfies the non-null parameter, because this branch
            // runs only when stageList has entries.
            _year_recycler.adapter = WorkStatisticsScoreInfoListAdapter(this, _model?.stageList?: arrayListOf(), R.layout.item_work_statistics_score_list_layout_kt)
        }else{
            var _year_layout = findViewById<LinearLayout>(R.id._work_statistics_score_year_layout)
            _year_layout.visibility = View.GONE
        }
    }

    override fun _set_user_permission(): Array<String> {
        return  arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onClick(_view: View?) {
    }
}
