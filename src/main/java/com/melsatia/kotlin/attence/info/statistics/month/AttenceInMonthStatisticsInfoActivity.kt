/*
 * Shows one month's attendance statistics as a list of people. It reads date, type, name and count
 * from the launching Intent, fills the header, then asks the month-list presenter for data. The
 * presenter is built with this activity as its view and answers through
 * _get_attence_in_month_statistics_info. That callback shows either the RecyclerView with a new
 * AttenceInMonthStatisticsInfoAdapter or the _qqkj_error layout. _init_view runs before the
 * request so the layout exists when the callback looks up views.
 */
package com.melsatia.kotlin.attence.info.statistics.month

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_month_list_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsInfoInterface

class AttenceInMonthStatisticsInfoActivity : BaseActivity(), View.OnClickListener, ViewAttenceInMonthStatisticsInfoInterface {


    /**
     * Suffix added after the "_info_name" extra to build the action-bar title.
     */
    private val _activity_title = "人员列表"
    private var _adapter: AttenceInMonthStatisticsInfoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
//获取考勤月统计列表数据
        val _presenter_attence_statistics_month_list_info =
            _presenter_attence_statistics_month_list_info(this)
        // Missing extras fall back to empty strings, so the request is still sent. The third
        // argument is always an empty string.
        val _date = intent.getStringExtra("_info_date") ?: ""
        val _type = intent.getStringExtra("_info_type") ?: ""
        _presenter_attence_statistics_month_list_info._get_attence_in_month_statistics_info(
            _date,
            _type,
            ""
        )
    }

    /**
     * No runtime permissions are asked for here, so the permission callback below does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    private fun _init_view() {
        _init_action(R.layout.activity_attence_in_month_statistics_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = (intent.getStringExtra("_info_name")) + (_activity_title)
        findViewById<TextView>(R.id._attence_month_statistics_info_number_name).text =
            (intent.getStringExtra("_info_date")) + (intent.getStringExtra("_info_name")) + ("共")
        findViewById<TextView>(R.id._attence_month_statistics_info_number).text =
            intent.getStringExtra("_info_number")
    }

    override fun _get_attence_in_month_statistics_info(
        _result: Boolean,
        _interface_name: String,
        _model: ObjModel?,
        _error: String?
    ) {
        // Branches only on whether the model holds a non-empty list. A null model, a null list or
        // zero entries all take the else branch. _result and _error are not checked.
        if ((if (_model == null || _model?.list == null) 0 else (_model?.list?.size ?: 0)) > 0) {
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id._qqkj_error).visibility = View.GONE
            // Each callback sets a new layout manager and adapter, replacing any earlier ones.
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).layoutManager =
                LinearLayoutManager((this))
            _adapter = AttenceInMonthStatisticsInfoAdapter(
                this,
                _model?.list ?: ArrayList(),
                R.layout.fragment_attence_in_month_statistics_info_item_layout
            )
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).adapter =
                _adapter
        } else {
            findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._qqkj_error).visibility = View.VISIBLE
        }
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            // Only the bottom attendance view's id closes the screen; other ids are ignored.
            R.id._attence_statistics_list_bottom_attence -> finish()
        }
    }
}
