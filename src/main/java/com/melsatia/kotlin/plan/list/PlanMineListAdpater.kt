/*
 * Binds plan rows the same way as PlanListAdpater: title, time and arranger line, status label,
 * and an optional type tag, with a tap opening PlanInfoActivity. The difference is that the tag
 * type is shown by text color rather than background drawable. Rows with a null model or context
 * are skipped.
 */
package com.melsatia.kotlin.plan.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlanMineListAdpater(val _show_type: Boolean,
                      val _context: Context?,
                      _list: ArrayList<PlanListModel.MsgModel.ObjModel.ListModel>,
                      _layout: Int) : BaseRecyclerNoAutoAdapter<PlanListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PlanListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // A null model or context leaves the row without content or a click listener.
        if (_model != null && _context != null) {

            val _item_title = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_name)
            val _item_status = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_state)
            val _item_time = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_time)
            val _item_type = _holder?.itemView?.findViewById<TextView>(R.id._item_plan_type)
            //标题
            _item_title?.text = _model.content
            //是否显示计划标签
            when (_show_type) {
                true -> {
                    // Values other than "Y" and "N" leave the tag exactly as an earlier binding of
                    // this recycled view set it.
                    when (_model.oneself_plan) {
                        "Y" -> {
                            _item_type?.visibility = View.VISIBLE
                            _item_type?.text = "个人计划"
                            // Only the text color separates the two tag kinds here; the background
                            // is never changed.
                            _item_type?.setTextColor(Color.parseColor("#23b5c2"))
                        }
                        "N" -> {
                            _item_type?.visibility = View.VISIBLE
                            _item_type?.text = "他人安排"
                            _item_type?.setTextColor(Color.parseColor("#f08e5e"))
                        }
                    }
                }
                // When `_show_type` is false, the tag is hidden regardless of `oneself_plan`.
                false ->
                    _item_type?.visibility = View.GONE
            }
            //时间与安排人
            _item_time?.text = "时间：" + _model.begin_date + "   安排人：" + _model.creator_name
            //状态
            when (_model.status) {
                "Pu" -> {
                    // Status codes other than "Pu" and "Cf" leave the previous text and color in
                    // place.
                    _item_status?.text = "未完成"
                    _item_status?.setTextColor(Color.parseColor("#a3a3a3"))
                }

                "Cf" -> {
                    _item_status?.text = "已完成"
                    _item_status?.setTextColor(Color.parseColor("#07a86d"))
                }
            }

            _holder?.itemView?.setOnClickListener {
                // Passes this row's plan id along with the adapter's `_show_type`, and always uses
                // "individual" as the source.
                _context.startActivity<PlanInfoActivity>("_show_type" to _show_type, "_plan_info_id" to _model.id, "_plan_info_source" to "individual")
            }
        }
    }
}
