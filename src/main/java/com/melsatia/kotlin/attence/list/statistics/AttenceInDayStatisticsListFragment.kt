/*
 * Shows one day's attendance summary: headline counts, a per-department list, and the first name
 * in the early and late rankings. From here the user can change the day or open detail screens.
 * The fragment is the view for the presenters it calls, and onActivityCreated fires the summary,
 * department and early-ranking requests for today. Each result callback writes into the inflated
 * layout. The late-ranking request is only issued from the early-ranking callback, so the two
 * rankings load in that order. _date is the shared state: the date picker rewrites it and
 * refetches, and every click handler reads it when tapped.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.attence.info.statistics.leave.AttenceInLeaveStatisticsInfoActivity
import com.melsatia.kotlin.attence.list.punch.AttencePunchListActivity
import com.melsatia.kotlin.attence.list.rank.AttenceRankListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_attence_rank_early_list
import hzkj.hzkj_data_library.base.global._presenter_attence_rank_late_list
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_day_list
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_day_list_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.jetbrains.anko.internals.AnkoInternals

    class AttenceInDayStatisticsListFragment: Fragment(),
            ViewAttenceInDayStatisticsListInterface,
            ViewAttenceInDayStatisticsListInfoInterface,
            ViewAttenceRankListInterface {
        /**
         * The layout is inflated once and kept across onCreateView calls, so a recreated fragment
         * view reuses the same view tree and its listeners.
         */
        private var _view:View? = null
        /**
         * This is the day being shown, as formatted by DateFormatUtil._get_time_3 or returned by
         * the date picker. It stays empty until onActivityCreated.
         */
        internal var _date = ""
        /**
         * This is set only through _set_fragment_manager, and while it is null tapping the
         * calendar does nothing.
         */
        internal var _fragment_manager:FragmentManager? = null
        /**
         * A new instance replaces this on every department-list response.
         */
        private var _adapter:AttenceInDayStatisticsListAdapter? = null

        override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            if(_view == null){
                // Passing false for attachToRoot leaves attaching to the fragment framework;
                // container only supplies layout parameters.
                _view = _inflater.inflate(R.layout.fragment_attence_in_day_statistics_list_layout,container,false)
            }
            return _view
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // Today's date must be set before the requests, because each presenter call and the
            // calendar label in _init_view read _date.
            _date = DateFormatUtil()._get_time_3(Date())
            _presenter_attence_statistics_day_list_info(this)._get_attence_in_day_statistics_list_info(_date,"")
            // Each of these requests has its own callback below, and each callback writes only its
            // own views.
            _presenter_attence_statistics_day_list(this)._get_attence_in_day_statistics_list(_date)
            _presenter_attence_rank_early_list(this)._get_attence_rank_early_list(_date)
            // This runs after onCreateView and relies on requireView, so the inflated layout must
            // already be attached as the fragment's view.
            _init_view(_view)
        }

        /**
         * Sets the calendar label and attaches click handlers to the calendar, the four summary
         * cards and the two ranking rows. Every handler reads _date when tapped, so after a new
         * day is picked the cards open with that day. Handlers that start activities do nothing
         * while the fragment has no activity.
         */
        private fun _init_view(_view: View?){
            requireView().findViewById<LinearLayout>(
                            R.id._item_attence_day_statistics_user_calendar_layout)
                            .setOnClickListener(object :View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(_fragment_manager != null){
                                        // The cast is only reached after the null check above, and
                                        // the picker shows through this manager.
                                        DateSelectUtil()._select_hz_material_date(
                                                _fragment_manager as FragmentManager,
                                                object :DateSelectUtil.MaterialDateInterface {
                                                    override fun _get_date_all(_param_date: String?) {
                                                        // A null picker result becomes an empty date, which
                                                        // is still shown on the label and sent to all three
                                                        // requests.
                                                        _date = _param_date ?: ""
                                                        requireView().findViewById<TextView>(R.id._item_attence_day_statistics_user_calendar)
                                                                .setText(_date)
                                                        // These are the same three requests as in
                                                        // onActivityCreated. The late ranking again follows
                                                        // through the early-ranking callback rather than
                                                        // being requested here.
                                                        _presenter_attence_statistics_day_list_info(this@AttenceInDayStatisticsListFragment)._get_attence_in_day_statistics_list_info(_date,"")
                                                        _presenter_attence_statistics_day_list(this@AttenceInDayStatisticsListFragment)._get_attence_in_day_statistics_list(_date)
                                                        _presenter_attence_rank_early_list(this@AttenceInDayStatisticsListFragment)._get_attence_rank_early_list(_date)
                                                    }
                                                }
                                        )
                                    }
                                }
                            })
            // The label shows the initial date; later changes come from the picker callback.
            requireView().findViewById<TextView>(
                            R.id._item_attence_day_statistics_user_calendar)
                            .setText(_date)
            requireView().findViewById<LinearLayout>(
                            R.id._item_attence_day_statistics_card_detail_layout)
                            .setOnClickListener(object:View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(activity != null){
                                        // Opens the punch list on tab 0 with an empty title and an
                                        // empty _punch_org_id. Department rows in the adapter open
                                        // a different screen and pass a real id.
                                        AnkoInternals.internalStartActivity(activity as Context,
                                                AttencePunchListActivity::class.java,
                                                arrayOf(
                                                        "_tab_position" to 0,
                                                        "_punch_title" to "",
                                                        "_date" to _date,
                                                        "_punch_org_id" to ""
                                                )
                                        )
                                    }
                                }
                            })
            requireView().findViewById<LinearLayout>(
                            R.id._item_attence_day_statistics_card_leave_layout)
                            .setOnClickListener(object:View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(activity != null){
                                        AnkoInternals.internalStartActivity(activity as Context,
                                                AttenceInLeaveStatisticsInfoActivity::class.java,
                                                arrayOf(
                                                        "_date" to _date
                                                )
                                        )
                                    }
                                }
                            })
            requireView().findViewById<LinearLayout>(
                            R.id._item_attence_day_statistics_card_late_layout)
                            .setOnClickListener(object:View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(activity != null){
                                        // This uses the same screen, tab and extras as the detail
                                        // card, except for the added _is_late set to true.
                                        AnkoInternals.internalStartActivity(activity as Context,
                                                AttencePunchListActivity::class.java,
                                                arrayOf(
                                                        "_tab_position" to 0,
                                                        "_punch_title" to "",
                                                        "_date" to _date,
                                                        "_is_late" to true,
                                                        "_punch_org_id" to ""
                                                )
                                        )
                                    }
                                }
                            })
            requireView().findViewById<LinearLayout>(
                            R.id._item_attence_day_statistics_card_none_layout)
                            .setOnClickListener(object:View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(activity != null){
                                        // Opens the punch list on tab 1, with no _is_late extra.
                                        AnkoInternals.internalStartActivity(activity as Context,
                                                AttencePunchListActivity::class.java,
                                                arrayOf(
                                                        "_tab_position" to 1,
                                                        "_punch_title" to "",
                                                        "_date" to _date,
                                                        "_punch_org_id" to ""
                                                )
                                        )
                                    }
                                }
                            })
            requireView().findViewById<RelativeLayout>(
                            R.id._item_attence_day_statistics_rank_early_layout)
                            .setOnClickListener(object:View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(activity != null){
                                        // Both ranking rows open AttenceRankListActivity, the
                                        // early row on tab 0 and the late row on tab 1.
                                        AnkoInternals.internalStartActivity(activity as Context,
                                                AttenceRankListActivity::class.java,
                                                arrayOf(
                                                        "_tab_position" to 0,
                                                        "_date" to _date
                                                )
                                        )
                                    }
                                }
                            })
            requireView().findViewById<RelativeLayout>(
                            R.id._item_attence_day_statistics_rank_late_layout)
                            .setOnClickListener(object:View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(activity != null){
                                        AnkoInternals.internalStartActivity(activity as Context,
                                                AttenceRankListActivity::class.java,
                                                arrayOf(
                                                        "_tab_position" to 1,
                                                        "_date" to _date
                                                )
                                        )
                                    }
                                }
                            })
        }

        /**
         * Handles both ranking responses and tells them apart only by _interface_name. The
         * early-arrival endpoint path fills the early name, and any other interface name is
         * treated as the late ranking. Only the first entry's staff_name is shown. An empty list
         * or a null staff_name shows 无 instead.
         */
        override fun _get_attence_rank_list(_result: Boolean,
                                            _interface_name: String,
                                            _model: ArrayList<AttenceRankListModel.MsgModel.ObjModel>,
                                            _error: String?,
                                            _page: Int?,
                                            _refresh: Boolean?,
                                            _other: HashMap<String, Any>?) {
            if("/api/attendance/selectEarlyArrivalLeaderboardAjax" == _interface_name){
                if(_model.size == 0){
                    requireView().findViewById<TextView>(
                                    R.id._item_attence_day_statistics_rank_early_name)
                                    ?.setText("无")
                }else{
                    requireView().findViewById<TextView>(
                                    R.id._item_attence_day_statistics_rank_early_name)
                                    ?.setText(_model[0].staff_name ?: "无")
                }
                // The late request is chained here, so it starts only after an early-ranking
                // response of any size arrives. If none arrives, the late name keeps whatever the
                // layout gave it.
                _presenter_attence_rank_late_list(this)
                        ._get_attence_rank_late_list(_date)
            }else{
                if(_model.size == 0){
                    requireView().findViewById<TextView>(
                            R.id._item_attence_day_statistics_rank_late_name)
                            ?.setText("无")
                }else{
                    requireView().findViewById<TextView>(
                                    R.id._item_attence_day_statistics_rank_late_name)
                                    ?.setText(_model[0].staff_name ?: "无")
                }
            }
        }

        /**
         * Fills the four summary numbers, and a null model shows 0 in each field. For example,
         * zc_count 3 and yd_count 4 read as 3  /  4, with spaces around the slash unlike the
         * adapter's 3/4.
         */
        override fun _get_attence_in_day_statistics_list_info(_result: Boolean,
                                                              _interface_name: String,
                                                              _model: AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel?,
                                                              _error: String?) {
            requireView().findViewById<TextView>(
                            R.id._item_attence_day_statistics_card_person_number)
                            ?.setText((_model?.zc_count ?:0).toString() + "  /  " +
                                          (_model?.yd_count ?:0).toString())
            // The remaining counts are each shown as a single number.
            requireView().findViewById<TextView>(
                            R.id._item_attence_day_statistics_card_person_wdk_number)
                            ?.setText((_model?.wdk_count ?:0).toString())
            requireView().findViewById<TextView>(
                            R.id._item_attence_day_statistics_card_person_cd_number)
                            ?.setText((_model?.cd_count ?:0).toString())
            requireView().findViewById<TextView>(
                            R.id._item_attence_day_statistics_card_person_qj_number)
                            ?.setText((_model?.qj_count ?:0).toString())

        }

        /**
         * Builds a fresh layout manager and adapter for every response, capturing _date at that
         * moment. Department rows therefore open detail screens for the date current when this
         * list was loaded, even if the date changes later. Nothing is bound while the fragment has
         * no activity.
         */
        override fun _get_attence_in_day_statistics_list(_result: Boolean,
                                                         _interface_name: String,
                                                         _model: ArrayList<AttenceInDayStatisticsListModel.MsgModel.ObjModel>,
                                                         _error: String?,
                                                         _page: Int?,
                                                         _refresh: Boolean?,
                                                         _other: HashMap<String, Any>?) {
            if(activity != null){
                requireView().findViewById<RecyclerView>(
                                R.id._item_attence_day_statistics_department_recycler)
                                ?.setLayoutManager(LinearLayoutManager(activity))
                // The adapter takes _model directly as its list, with the activity as its context.
                _adapter = AttenceInDayStatisticsListAdapter(
                        _date,
                        activity,
                        _model,
                        R.layout.fragment_attence_in_day_statistics_item_layout
                )
                requireView().findViewById<RecyclerView>(
                                R.id._item_attence_day_statistics_department_recycler)
                                ?.setAdapter(_adapter)
            }
        }

        /**
         * Must be called before the calendar is tapped for the date picker to work. Passing null
         * turns the picker off again.
         */
        fun _set_fragment_manager(_fragment_manager: FragmentManager?){
            this._fragment_manager = _fragment_manager
        }
    }
