/*
 * Binds each observation area row and lets a tap toggle its selection. Rows whose model state is
 * true show a green name and the check image; all other rows show a black name and hide the image.
 * A tap flips the state on the model itself. The activity later collects the selected areas by
 * scanning those same models, so the adapter and the activity share selection through the list
 * items.
 */
package com.melsatia.kotlin.observe.add.area

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveAreaListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ObserveAddAreaListAdapter(val _br_name: String?, val _context: Activity, _list: ArrayList<ObserveAreaListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ObserveAreaListModel.MsgModel.ObjModel>(_list, _layout) {
    var _select_model: ObserveAreaListModel.MsgModel.ObjModel? = null
    private var _select: Boolean = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveAreaListModel.MsgModel.ObjModel?, _index: Int) {
        _holder?.itemView?.let { _holder ->
            _model?.let { _model ->
                val _class_name = _holder.findViewById<View>(R.id._department_list_item_name) as TextView
                val _class_state = _holder.findViewById<View>(R.id._department_list_item_switch) as ImageView
                // Both branches set colour and visibility, so a recycled view never keeps the look
                // of an earlier row.
                if (_model.state) {
                    _class_name.setTextColor(Color.parseColor("#209e70"))
                    _class_state.visibility = View.VISIBLE
                } else {
                    _class_name.setTextColor(Color.parseColor("#000000"))
                    _class_state.visibility = View.GONE
                }
                _class_name.text = _model.class_name
                _holder.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The listener captures this row's model, so the flip lands in the
                                // shared list object. A full notifyDataSetChanged then rebinds
                                // every row so the colour and check image follow the new state.
                                _model.state = !_model.state
                                notifyDataSetChanged()
                            }

                        }
                )
            }

        }
    }
}
