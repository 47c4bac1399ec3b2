/*
 * Binds one ranking entry per row, showing its place, a circular avatar, the name and the balance.
 * The place comes from the row's adapter position, not from the model, so the shown rank simply
 * follows list order. Positions 0 to 2 replace the number text with per-rank images; later rows
 * show the position plus one. The context given to the constructor is only stored and handed back
 * by get_context.
 */
package com.melsatia.kotlin.integral.rank

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralRankListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * describe ： 积分贡献界面adapter RecyclerAdapter
 */

class IntegralRankListAdpater(
        private val _context: Context?,
        _list: ArrayList<ListModel>,
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<ListModel>(_list, _layout) {

    /*
     * @ describe ：设置界面
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel?, _index: Int) {

        // If the holder or model is null nothing is bound, so a recycled row keeps whatever it
        // showed before.
        if (_model != null && _holder != null && _holder.itemView != null) {

            //文本
            val _no_txt = _holder.itemView.findViewById<View>(R.id._item_integral_rank_no_txt) as TextView
            val _name_txt = _holder.itemView.findViewById<View>(R.id._item_integral_rank_name) as TextView
            val _score_txt = _holder.itemView.findViewById<View>(R.id._item_integral_rank_score) as TextView

            //图片
            val _no_icon = _holder.itemView.findViewById<View>(R.id._item_integral_rank_no_icon) as ImageView
            val _head_img = _holder.itemView.findViewById<View>(R.id._item_integral_rank_head) as ImageView

            //名次
            when (_index) {
                // Every branch sets both the icon and the text visibility because rows are
                // recycled: a row reused from position 0 at position 5 would otherwise keep the
                // image visible and the number hidden.
                0 -> {
                    //第一名
                    _no_txt.visibility =  View.GONE
                    _no_icon.visibility = View.VISIBLE

                    _no_icon.setImageResource(R.mipmap.integral_rank_one_icon)
                }

                1 -> {
                    //第二名
                    _no_txt.visibility = View.GONE
                    _no_icon.visibility = View.VISIBLE

                    _no_icon.setImageResource(R.mipmap.integral_rank_two_icon)

                }
                2 -> {
                    //第三名
                    _no_txt.visibility = View.GONE
                    _no_icon.visibility = View.VISIBLE

                    _no_icon.setImageResource(R.mipmap.integral_rank_three_icon)

                }
                else -> {
                    //其余
                    _no_icon.visibility =  View.GONE
                    _no_txt.visibility = View.VISIBLE

                    // Positions start at zero, so index 3 shows "4" and index 9 shows "10".
                    _no_txt.text = "${_index + 1}"
                }
            }

            //头像
            ImageUtil.getIns()._load_http_image_circle(_model.head_pic, _head_img, R.drawable.default_head)

            //姓名
            _name_txt.text = _model.un_name

            //成绩
            _score_txt.text = _model.balance

        }

    }

    /*
     * @ describe ：获取 上下文对象
     */
    fun get_context(): Context? {
        return this._context
    }


}
