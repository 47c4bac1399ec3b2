/*
 * Binds each work-time request to a list row. It hides all five status labels, then shows at most
 * one, chosen by the request's extra_work_status code. It fills in the applicant name and the
 * start and end dates. It also makes the row open WorkTimeInfoActivity, passing the request's id
 * and inst_id as extras.
 */
package com.melsatia.kotlin.worktime.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.worktime.info.WorkTimeInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkTimeListAdpater(val _context: Context?,
                          _list: ArrayList<WorkTimeListModel.MsgModel.ObjModel.ListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<WorkTimeListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: WorkTimeListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // With a null model or a null context nothing below runs, so the row keeps whatever its
        // view last showed.
        if(_model != null && _context != null){
            // The labels are looked up on every bind. Each one is hidden first so a recycled view
            // does not keep a label shown for an earlier row.
            val _item_state_no = _holder?.itemView?.findViewById<TextView>(R.id._item_worktime_state_no)
            val _item_state_xj = _holder?.itemView?.findViewById<TextView>(R.id._item_worktime_state_xj)
            val _item_state_over = _holder?.itemView?.findViewById<TextView>(R.id._item_worktime_state_over)
            val _item_state_pass = _holder?.itemView?.findViewById<TextView>(R.id._item_worktime_state_pass)
            val _item_state_back = _holder?.itemView?.findViewById<TextView>(R.id._item_worktime_state_back)
            /**不通过*/
            _item_state_no?.visibility = View.GONE
            /**销假*/
            _item_state_xj?.visibility = View.GONE
            /**过期*/
            _item_state_over?.visibility = View.GONE
            /**通过*/
            _item_state_pass?.visibility = View.GONE
            /**待审批*/
            _item_state_back?.visibility = View.GONE
            // A null status leaves every label hidden, and so does any code other than "t", "no",
            // "ok" or "b", because the when has no else branch. For example, "ok" shows only the
            // pass label.
            _model.extra_work_status?.let {
                when(it){
                /**过期*/
                    "t" ->{
                        _item_state_over?.visibility = View.VISIBLE
                    }
                    /**不通过*/
                    "no" ->{
                        _item_state_no?.visibility = View.VISIBLE
                    }
                    /**通过*/
                    "ok" ->{
                        _item_state_pass?.visibility = View.VISIBLE
                    }
                    /**待审批*/
                    "b" ->{
                        _item_state_back?.visibility = View.VISIBLE
                    }
                }
            }

            /**申请者*/
            _holder?.text(R.id._item_worktime_name,_model.inst_name)
            /**开始时间*/
            _holder?.text(R.id._item_worktime_time_start,"开始时间："+_model.begin_date)
            /**结束时间*/
            _holder?.text(R.id._item_worktime_time_end,"结束时间："+_model.end_date)

            // Anko's startActivity turns the pairs into intent extras. The listener captures this
            // bind's model, and the next bind of the view replaces the listener.
            _holder?.itemView?.setOnClickListener(View.OnClickListener {
                _context.startActivity<WorkTimeInfoActivity>(

                        "_work_info_id" to _model.id,
                        "_work_inst_id" to _model.inst_id

                )
            })
        }
    }
}
