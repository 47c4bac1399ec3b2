/*
 * Binds the rows of a personal attendance statistics list, where each row is either a header (type
 * 1) or a content item (type 0) and the matching section of the row layout is made visible.
 * Content rows show a name and a coloured hint, and hold a nested RecyclerView backed by
 * AttenceInMineStatisticsWeekListAdapter that starts collapsed and is toggled by tapping the row.
 * The header shows the current user's head image, user name and kinder name, plus the date string
 * passed in. Tapping its calendar area opens AttenceCalendarListActivity. Tapping its date area
 * opens a date picker whose result is sent as a "_get_attence_in_mine_statistics_list" broadcast,
 * which AttenceInMineStatisticsListFragment listens for to reload the list.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.attence.list.calendar.AttenceCalendarListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_user_head
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.visable.VisableUtil

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _date is shown unchanged in the header, so the caller formats it first. A null _fragment_manager
 * makes date taps do nothing, and a null _context leaves every row unbound.
 */
class AttenceInMineStatisticsListAdapter(val _date: String, val _fragment_manager: FragmentManager?, val _context: Context?,
                                         _list: ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<AttenceInMineStatisticsListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceInMineStatisticsListModel.MsgModel.ObjModel?, _index: Int) {
        // Returns before any view is touched, so a row whose model or context is null keeps
        // whatever state its recycled view already had.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null) return

        val head_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_head_layout)
        val mContentLayout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_content_layout)

        // Both sections are hidden first because holders are recycled, so a view last used as a
        // header must not keep its header visible. A type other than 0 or 1 leaves the row blank.
        head_layout.visibility = View.GONE
        mContentLayout.visibility = View.GONE

        when (_model.type) {
        // 内容项
            0 -> {
                mContentLayout.visibility = View.VISIBLE
                val content_item_layout = _holder.itemView.findViewById<RelativeLayout>(R.id._item_attence_mine_statistics_content_item_layout)
                val content_left_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_content_left_name)
                content_left_name.text = _model.name

                val content_right_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_content_right_name)
                content_right_name.text = _model.show_hint
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on an unparseable value, which aborts this bind.
                content_right_name.setTextColor(Color.parseColor(_model.color))

                val content_recycler = _holder.itemView.findViewById<RecyclerView>(R.id._item_attence_mine_statistics_content_recycler)
                val content_manager = LinearLayoutManager(_context)
                // The nested list is reset to gone on every bind, so an expanded row collapses
                // again after it scrolls away and is rebound. A new layout manager and adapter are
                // created for each bind.
                content_recycler.visibility = View.GONE
                content_recycler.layoutManager = content_manager
                content_recycler.adapter = AttenceInMineStatisticsWeekListAdapter(_context, _model.list,
                        R.layout.fragment_attence_in_mine_statistics_item_item_layout)

                // When the nested list is empty a toast naming the item is shown, but the toggle
                // below still runs.
                content_item_layout.setOnClickListener {
                    if (_model.list.size == 0) {
                        _hzkj_toast(_context, "暂无${_model.name}数据")
                    }

                    // The current visibility decides the direction. Gone is expanded through
                    // VisableUtil._visable_alpha, and anything else is hidden through
                    // VisableUtil._gone_alpha.
                    if (content_recycler.visibility == View.GONE) {
                        VisableUtil._visable_alpha(content_recycler)
                    } else {
                        VisableUtil._gone_alpha(content_recycler)
                    }
                }
            }
        // head
            1 -> {
                head_layout.visibility = View.VISIBLE
                // 头像
                val user_head = _holder.itemView.findViewById<ImageView>(R.id._item_attence_mine_statistics_user_head)
                // Loads the URL from get_user_head() into user_head, with R.drawable.default_head
                // passed as the fallback resource.
                ImageUtil.getIns()._load_http_image_circle(get_user_head(), user_head, R.drawable.default_head)
                // 姓名
                val user_name = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_user_name)
                user_name.text = get_user_name()

                // 园所
                val user_kinder = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_user_kinder)
                user_kinder.text = get_kinder_name()

                // 日历
                val user_calendar_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_user_calendar_layout)
                user_calendar_layout.setOnClickListener {
                    // Starts the calendar activity with no extras.
                    _context.startActivity<AttenceCalendarListActivity>()
                }

                // 日期
                val user_date_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_attence_mine_statistics_user_date_layout)
                user_date_layout.setOnClickListener {
                    // The picker needs a FragmentManager, so without one the tap is ignored.
                    _fragment_manager?.let { manager ->
                        DateSelectUtil()._select_hz_material_date(manager, object : DateSelectUtil.MaterialDateInterface {
                            override fun _get_date_all(_date: String?) {
                                // This _date is the picker's result and shadows the adapter's
                                // field. The header text is not changed here; it only changes when
                                // the fragment's receiver reloads and builds a new adapter with
                                // the new date.
                                _context.sendBroadcast(Intent("_get_attence_in_mine_statistics_list").putExtra("_attence_in_mine_statistics_date", _date))
                            }
                        })
                    }
                }

                val user_date = _holder.itemView.findViewById<TextView>(R.id._item_attence_mine_statistics_user_date)
                // The same _date goes to every header row this adapter binds.
                user_date.text = _date
            }
        }
    }
}
