/*
 * Binds each department entry of a day's attendance statistics to a list row. Each row shows the
 * department name and a zc_count/yd_count ratio as text. A progress bar is sized by that ratio,
 * and tapping the row opens AttenceDepartmentInfoActivity for that department. The date given at
 * construction goes to every screen opened from a row, so all rows carry the date the adapter was
 * built for.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.melsatia.kotlin.attence.info.statistics.department.AttenceDepartmentInfoActivity
import com.melsatia.org.dh.R
import com.zhy.autolayout.utils.AutoUtils
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.util.ArrayList
import org.jetbrains.anko.internals.AnkoInternals
import qqkj.qqkj_library.view.recyle.SmartViewHolder

    /**
     * _date is fixed per adapter instance, so showing another day needs a new adapter, which the
     * fragment builds on every list response. _list and _layout go straight to
     * BaseRecyclerNoAutoAdapter.
     */
    class AttenceInDayStatisticsListAdapter(
            val _date:String,
            val _context:Context?,
            _list:ArrayList<AttenceInDayStatisticsListModel.MsgModel.ObjModel>,
            _layout:Int
    ):BaseRecyclerNoAutoAdapter<AttenceInDayStatisticsListModel.MsgModel.ObjModel>(
            _list,_layout
    ){
        override fun onBindViewHolder(
                _holder: SmartViewHolder?,
                _model: AttenceInDayStatisticsListModel.MsgModel.ObjModel?,
                _index: Int
        ) {
            // When the model, holder, context or item view is null, binding is skipped entirely.
            // The row then keeps whatever it showed before, including its earlier click listener.
            if(_model != null && _holder != null && _context != null &&
                    _holder.itemView != null){
                val _department_name_text = _holder.itemView.findViewById<TextView>(R.id._item_attence_day_statistics_department_name)
                val _department_number_text = _holder.itemView.findViewById<TextView>(R.id._item_attence_day_statistics_department_number)
                val _department_progress_view = _holder.itemView.findViewById<View>(R.id._item_attence_day_statistics_department_progress)
                _department_name_text?.setText(_model.name)
                // With zc_count 3 and yd_count 4 the text reads 3/4.
                _department_number_text?.setText(_model.zc_count.toString() + "/" + _model.yd_count.toString())
                if(_model.yd_count >= 0){
                    val _progress = 500 * (_model.zc_count / _model.yd_count.toDouble())
                    // The cast requires the progress view's parent to be a RelativeLayout.
                    // Assigning layoutParams back makes the view take the new width.
                    val _progress_lp = _department_progress_view.layoutParams as RelativeLayout.LayoutParams
                    _progress_lp.width = AutoUtils.getPercentWidthSize(_progress.toInt())
                    _department_progress_view.layoutParams = _progress_lp
                }else{
                    // A negative yd_count sets the bar to zero width. It is set explicitly because
                    // a recycled row may still carry an earlier row's width.
                    val _progress_lp = _department_progress_view.layoutParams as RelativeLayout.LayoutParams
                    _progress_lp.width = AutoUtils.getPercentWidthSize(0)
                    _department_progress_view.layoutParams = _progress_lp
                }
                //点击事件
                _holder.itemView.setOnClickListener(object:View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The extras are the department name as title, the adapter's date, and the
                        // id converted to a string.
                        AnkoInternals.internalStartActivity(_context,
                                AttenceDepartmentInfoActivity::class.java,
                                arrayOf(
                                        "_department_title" to _model.name,
                                        "_date" to _date,
                                        "_department_org_id" to _model.id.toString()
                                )
                        )
                    }
                })
            }
        }
    }
