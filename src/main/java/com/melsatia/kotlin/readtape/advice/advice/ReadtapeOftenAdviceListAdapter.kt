/*
 * Lists frequently used opinions so the user can pick one; a tap broadcasts the row's
 * handle_opinion text under action "_GET_READTAPE_TYPE_OFTEN_ADVICE" with extra
 * "_readtape_type_often_advice_model" and closes the hosting Activity. Highlighting comes from the
 * _select_model field rather than a flag on each item, so a row shows as chosen only when a caller
 * has set _select_model to an entry with the same id.
 */
package com.melsatia.kotlin.readtape.advice.advice

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeOftenAdviceListAdapter(val _context: Activity,
                                     _list: ArrayList<ReadtapeOftenAdviceListModel.ObjModel>,
                                     _layout: Int) : BaseRecyclerNoAutoAdapter<ReadtapeOftenAdviceListModel.ObjModel>(_list, _layout) {

    /**
     * Null means no row is highlighted; nothing in this class assigns it.
     */
    var _select_model: ReadtapeOftenAdviceListModel.ObjModel? = null
    private var _select: Boolean = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, item: ReadtapeOftenAdviceListModel.ObjModel?, _index: Int) {
        if (item != null) {
            val _item_name = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val _item_switch = _holder!!.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

            // Both branches set color and visibility because recycled rows keep whatever the
            // previous bind left.
            if (_select_model != null && _select_model!!.id == item!!.id) {
                _item_name.setTextColor(Color.parseColor("#209e70"))
                _item_switch.visibility = View.VISIBLE
            } else {
                _item_name.setTextColor(Color.parseColor("#000000"))
                _item_switch.visibility = View.GONE
            }
            _item_name.text = item!!.handle_opinion

            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    _context?.sendBroadcast(Intent("_GET_READTAPE_TYPE_OFTEN_ADVICE")
                            .putExtra("_readtape_type_often_advice_model" , item.handle_opinion))
                    // Finishing right after the broadcast ends the picker; the receiver gets only
                    // the opinion text, not the model.
                    _context.finish()
                }
            })
        }
    }

}
