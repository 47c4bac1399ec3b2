/*
 * Shows a single-choice list of advice entries, where each entry's own select flag decides how its
 * row looks. Tapping a row moves the select flag onto the entries sharing that row's id,
 * broadcasts the row's content under action "_get_advice_content" with extra "_content", then
 * rebinds the whole list so the highlight follows the new choice.
 */
package com.melsatia.kotlin.readtape.advice.advice

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeAdviceListAdapter(val _select_list_model : ArrayList<MainChatOrgListModel.MsgModel.ObjModel> ,
                                val _advice_index: String ,
                                val _context : Activity ,
                                _list: ArrayList<ReadtapeAdviceListModel.MsgModel.ObjModel> ,
                                _layout: Int) : BaseRecyclerNoAutoAdapter<ReadtapeAdviceListModel.MsgModel.ObjModel>(_list, _layout) {

    var _select_model: ReadtapeAdviceListModel.MsgModel.ObjModel? = null
    private var _select: Boolean = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, item: ReadtapeAdviceListModel.MsgModel.ObjModel?, _index: Int) {
        if (item != null) {
            val _item_name = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val _item_switch = _holder!!.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

            // Selected rows get green text and a visible check image, others black text and the
            // image set to GONE; both branches set both views because recycled rows keep what the
            // previous bind left.
            if (item!!.select) {
                _item_name.setTextColor(Color.parseColor("#209e70"))
                _item_switch.visibility = View.VISIBLE
            } else {
                _item_name.setTextColor(Color.parseColor("#000000"))
                _item_switch.visibility = View.GONE
            }
            _item_name.text = item!!.content

            _holder!!.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clears every entry and re-marks each one whose id equals the tapped item's
                    // id, so if ids repeat, several rows end up selected.
                    for (model in mList) {
                        model.select = false
                        if (model.id == item!!.id) {
                            model.select = true
                        }
                    }
                    _context?.sendBroadcast(Intent("_get_advice_content") .putExtra("_content" , item!!.content))
                    // Rebinding all rows is needed because the flags of other, already drawn rows
                    // changed as well.
                    notifyDataSetChanged()
                }
            })
        }
    }

}
