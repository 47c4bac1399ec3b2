/*
 * Shows online-learning statistics on two tabs: a summary view built from a single info result,
 * and a list view built from a paged list result. Setup requests both results by passing the
 * activity itself to two presenters, and each result comes back through its own view-interface
 * callback, which installs a fresh adapter on the matching RecyclerView. The summary callback
 * shares `_all_data_list` with its adapter and rebuilds it each time. `onClick` switches which tab
 * layout is visible and restyles the two tab buttons to match.
 */
package com.melsatia.kotlin.workstatistics.study

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.workstatistics.talk.WorkStatisticsTalkInfoListAdapter
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_work_statistics_study_info
import hzkj.hzkj_data_library.base.global._presenter_work_statistics_study_list
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsStudyInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsStudyInfoListInterface
import kotlinx.android.synthetic.main.activity_work_statistics_study_layout_kt.*

class WorkStatisticsStudyActivity : BaseNotAutoActivity(), View.OnClickListener, ViewWorkstatisticsStudyInfoListInterface, ViewWorkstatisticsStudyInfoInterface {
    // Builds the summary tab from the info result, and handles a null model as zeros with no stage
    // rows; `_result` and `_error` are not checked here.
    override fun _get_work_statistics_study_info(_result: Boolean, _interface_name: String, _model: WorkStatisticsStudyInfoModel.ObjModel?, _error: String) {
        // Clearing first keeps a repeated callback at exactly two summary rows instead of
        // appending two more each time.
        _all_data_list.clear()
        // A null model or a null count both become the text "0" through the elvis default.
        _all_data_list.add(MenuListModel("0", "总参与线上学习次数", (_model?.count ?: 0).toString()))
        _all_data_list.add(MenuListModel("1", "总参与线上学习总时长", (_model?.learn_duration ?: 0).toString()))
        _work_statistics_study_all_recycler.adapter = WorkStatisticsTalkInfoListAdapter(this, _all_data_list, R.layout.item_work_statistics_list_layout_kt)
        when {
            // Elvis binds tighter than `>`, so this reads as `(size ?: 0) > 0`; a null model or
            // null stage list gives 0 and hides the section.
            _model?.stageList?.size ?: 0 > 0 -> {
                _work_statistics_study_list_layout.visibility = View.VISIBLE
            }
            else -> {
                _work_statistics_study_list_layout.visibility = View.GONE
            }
        }
        // A null stage list is replaced with an empty list, so the adapter gets no rows rather
        // than a null.
        _work_statistics_study_list_recycler.adapter = WorkStatisticsStudyInfoListAdapter(this, _model?.stageList ?: ArrayList(), R.layout.item_work_statistics_study_list_layout_kt)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        // The layout passed here supplies the synthetic view properties used throughout this
        // activity.
        _init_action(R.layout.activity_work_statistics_study_layout_kt)
        _action_title.text = "在线学习统计"

        // Each of the three lists gets its own vertical layout manager before any callback sets an
        // adapter on it.
        _work_statistics_study_info_recycler.layoutManager = LinearLayoutManager(this)
        _work_statistics_study_list_recycler.layoutManager = LinearLayoutManager(this)
        _work_statistics_study_all_recycler.layoutManager = LinearLayoutManager(this)
        // Starts on the data tab, the same visibility state that the data-button branch of
        // `onClick` sets.
        _work_statistics_study_info_layout.visibility = View.GONE
        _work_statistics_study_data_layout.visibility = View.VISIBLE

        // Both requests start together, and each result fills its own part of the screen
        // independently.
        _get_study_info()
        _get_study_list()
    }

    private fun _get_study_info() {
        _presenter_work_statistics_study_info(this)._get_work_statistics_study_info()
    }

    private fun _get_study_list() {
        // Asks for a refreshed list, passing 1000 as the argument; the rows arrive in
        // `_get_work_statistics_study_info_list`.
        _presenter_work_statistics_study_list(this)._get_work_statistics_study_list_refresh(1000)
    }

    override fun _get_user_permission() {

    }

    // No runtime permissions are declared for this screen.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    // Backing rows for the summary recycler, refilled by `_get_work_statistics_study_info`.
    private val _all_data_list = ArrayList<MenuListModel>()

    private val _year_data_list = ArrayList<MenuListModel>()

    // On success, replaces the info recycler's adapter with the returned rows; on failure, swaps
    // the recycler for the error view and leaves the previous adapter in place.
    override fun _get_work_statistics_study_info_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkStatisticsStudyInfoListModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result) {
            _work_statistics_study_info_recycler.visibility = View.VISIBLE
            _work_statistics_study_info_error.visibility = View.GONE
            _work_statistics_study_info_recycler.adapter = WorkStatisticsStudyDataListAdapter(this, _model, R.layout.item_work_statistics_study_list_list_layout_kt)
        } else {
            _work_statistics_study_info_recycler.visibility = View.GONE
            _work_statistics_study_info_error.visibility = View.VISIBLE
        }
    }

    // Handles the two tab buttons: each branch shows its own layout, hides the other, and gives
    // the pressed button the selected background with white text while the other gets the plain
    // background with grey text. Any other view is ignored.
    override fun onClick(_view: View?) {
        if (_view == _work_statistics_study_data_btn) {
            _work_statistics_study_info_layout.visibility = View.GONE
            _work_statistics_study_data_layout.visibility = View.VISIBLE
            _work_statistics_study_info_btn.setBackgroundResource(R.mipmap.work_statistics_right_btn)
            _work_statistics_study_info_btn.setTextColor(Color.parseColor("#adadad"))
            _work_statistics_study_data_btn.setBackgroundResource(R.mipmap.work_statistics_left_sel_btn)
            _work_statistics_study_data_btn.setTextColor(Color.parseColor("#ffffff"))
        } else if (_view == _work_statistics_study_info_btn) {
            _work_statistics_study_data_layout.visibility = View.GONE
            _work_statistics_study_info_layout.visibility = View.VISIBLE
            _work_statistics_study_info_btn.setBackgroundResource(R.mipmap.work_statistics_right_sel_btn)
            _work_statistics_study_info_btn.setTextColor(Color.parseColor("#ffffff"))
            _work_statistics_study_data_btn.setBackgroundResource(R.mipmap.work_statistics_left_btn)
            _work_statistics_study_data_btn.setTextColor(Color.parseColor("#adadad"))
        }
    }


}
