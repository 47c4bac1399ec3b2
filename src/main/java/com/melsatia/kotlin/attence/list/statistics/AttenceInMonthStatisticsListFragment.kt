/*
 * Shows monthly attendance statistics, a total count and a list, for one date. After the activity
 * is created it sets _date from the current time, asks the month-list presenter for that date and
 * wires the date row. The presenter replies through _get_attence_in_month_statistics_list, which
 * fills the count and rebuilds the list. Picking another date in the dialog reformats _date,
 * updates the label and sends the request again. The dialog needs the FragmentManager passed in
 * through _set_fragment_manager before the row is tapped.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_month_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import java.util.Date

/**
 * 描述：kotlin -- 考勤统计列表 -- 月统计
 */
class AttenceInMonthStatisticsListFragment : Fragment(), ViewAttenceInMonthStatisticsListInterface {

    /**
     * Inflated once and kept, so later onCreateView calls return the same view instead of
     * inflating a new one.
     */
    private var _view: View? = null

    private var _adapter: AttenceInMonthStatisticsListAdapter? = null
    /**
     * Null until _set_fragment_manager is called; while null, tapping the date row does nothing.
     */
    private var _fragment_manager: FragmentManager? = null

    /**
     * Date key sent to the presenter, passed to the adapter and shown in the date label; empty
     * until onActivityCreated sets it.
     */
    private var _date = ""
    private var _date_china = ""

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_attence_in_month_statistics_list_layout, container, false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both values are formatted from the current time, so the first request covers the present
        // date.
        _date = DateFormatUtil()._get_time_5(Date())
        _date_china = DateFormatUtil()._get_time_7(Date())

        _presenter_attence_statistics_month_list(this)
            ._get_attence_in_month_statistics_list(_date)

        // Runs after _date is set so the label assignment at the end of _init_view shows it.
        _init_view(_view)
    }

    private fun _init_view(_view: View?) {

        view!!.findViewById<LinearLayout>(R.id._item_attence_month_statistics_date_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(_click_view: View?) {

                if(_fragment_manager != null) {

                    DateSelectUtil()._select_hz_material_date(_fragment_manager, object :
                        DateSelectUtil.MaterialDateInterface {

                        override fun _get_date_all(_param_date: String?) {

                            // The picked string is parsed and then reformatted the same way as in
                            // onActivityCreated; a null result becomes an empty string.
                            _date = DateFormatUtil()._get_time_5(DateFormatUtil()._get_date_2(_param_date)) ?: ""
                            _date_china = DateFormatUtil()._get_time_7(DateFormatUtil()._get_date_2(_param_date)) ?: ""

                            view!!.findViewById<TextView>(R.id._item_attence_month_statistics_date).text = _date

                            // The info text is visible only when the picked date formats to the
                            // same value as the current time does, and is hidden otherwise.
                            if(DateFormatUtil()._get_time_5(Date()) == _date) {
                                view!!.findViewById<TextView>(R.id._item_attence_month_statistics_info).visibility = View.VISIBLE
                            }else {
                                view!!.findViewById<TextView>(R.id._item_attence_month_statistics_info).visibility = View.GONE
                            }

                            // Same request as in onActivityCreated; its reply replaces the count
                            // and the list adapter.
                            _presenter_attence_statistics_month_list(this@AttenceInMonthStatisticsListFragment)
                                ?._get_attence_in_month_statistics_list(_date)
                        }
                    })
                }
            }
        })

        view!!.findViewById<TextView>(R.id._item_attence_month_statistics_date).text = _date
    }

    override fun _get_attence_in_month_statistics_list(
        _result: Boolean,
        _interface_name: String,
        _model: AttenceInMonthStatisticsListModel.MsgModel.ObjModel?,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {

        // The reply is dropped when the fragment has no activity, since it can arrive after the
        // fragment is detached.
        if (activity != null) {

            // 累计
            view!!.findViewById<TextView>(R.id._item_attence_month_statistics_number).text = if(_model == null) "0" else _model.count.toString()

            // 数据结果
            view!!.findViewById<RecyclerView>(R.id._item_attence_month_statistics_recycler).layoutManager = LinearLayoutManager(activity)
            // A new layout manager and adapter are set for every reply, bound to the current
            // _date; a null model gives an empty list and a count of "0".
            _adapter = AttenceInMonthStatisticsListAdapter(_date, activity, _model?.list ?: ArrayList()
                , R.layout.fragment_attence_in_month_statistics_item_layout)
            view!!.findViewById<RecyclerView>(R.id._item_attence_month_statistics_recycler).adapter = _adapter
        }
    }

    fun _set_fragment_manager(_fragment_manager: FragmentManager) {
        this._fragment_manager = _fragment_manager
    }
}
