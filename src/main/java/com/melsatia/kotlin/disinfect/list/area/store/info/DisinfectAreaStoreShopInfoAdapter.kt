/*
 * Binds each stock movement record to a row. A row shows the count before the movement, the count
 * after it with its signed change, the finish date, and a label for the record's io_way code. Rows
 * alternate two background shades by position. The code to label mapping uses the same codes and
 * names as the activity's source menu.
 */
package com.melsatia.kotlin.disinfect.list.area.store.info

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopInfoListModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * @说明 消毒区域库存物品流转记录适配器
 */
class DisinfectAreaStoreShopInfoAdapter(
    val _context: Context?,
    _list: ArrayList<ListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<ListModel>(
    _list,
    _layout
) {

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: ListModel?,
        _index: Int
    ) {
        // Nothing is bound when the context or the model is null; inside run, fields such as
        // before_cnt refer to the model.
        if (_context != null) _model?.run {
            //时间
            val _time = _holder?.itemView?.findViewById<View>(R.id._item_disinfect_store_info_time) as TextView
            //背景
            val _layout = _holder.itemView.findViewById<View>(R.id._item_disinfect_store_info_layout) as LinearLayout
            //来源
            val _source = _holder.itemView.findViewById<View>(R.id._item_disinfect_store_info_source) as TextView
            //左侧数
            val _left = _holder.itemView.findViewById<View>(R.id._item_disinfect_store_info_left) as TextView
            //右侧数
            val _right = _holder.itemView.findViewById<View>(R.id._item_disinfect_store_info_right) as TextView
            // Position parity picks the shade: index 0 (row 1) gets #FAFAFA, and index 1 (row 2)
            // gets white.
            if ((_index + 1) % 2 == 0) {
                _layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                _layout.setBackgroundColor(Color.parseColor("#FAFAFA"))
            }
            //数量
            _left.text = before_cnt
            // The change is after_cnt minus before_cnt, and only a positive change gets a "+". For
            // example, before "5" and after "8" show "8 (+3)", while before "8" and after "5" show
            // "5 (-3)". Both counts must be integer strings for toInt to parse.
            var _num = when{
                (after_cnt.toInt() - before_cnt.toInt()) > 0 ->  {
                    "+${after_cnt.toInt() - before_cnt.toInt()}"
                }
                else -> {
                    "${after_cnt.toInt() - before_cnt.toInt()}"
                }
            }
            _right.text = after_cnt+ " (${_num})"
            //日期
            _time.text = finish_date
            // Each code maps to the same label as the activity's menu, and the empty code shows
            // the generic "操作来源" heading.
            when(io_way){
                "pi" -> {
                    _source.text = "领用"
                }
                "li" -> {
                    _source.text = "借用"
                }
                "bo" -> {
                    _source.text = "退还"
                }
                "i" -> {
                    _source.text = "初始"
                }
                "lo" -> {
                    _source.text = "归还"
                }
                "a" -> {
                    _source.text = "手动调整"
                }
                "j" -> {
                    _source.text = "交接调整"
                }
                "" -> {
                    _source.text = "操作来源"
                }
            }
            //点击事件
            _holder.itemView.setOnClickListener {

            }
        }
    }

}
