/*
 * Lists already chosen observation areas by their class_name. A tap sends the
 * "_delete_observe_info" broadcast with _type 1 and the row's index. The adapter changes no data
 * itself, so removing the entry is left to whichever receiver handles that broadcast.
 */
package com.melsatia.kotlin.observe.add.area

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveAreaListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ObserveAddAreaSelectListAdapter(val _context: Activity, val _list: ArrayList<ObserveAreaListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<ObserveAreaListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ObserveAreaListModel.MsgModel.ObjModel?, _index: Int) {
        _holder?.itemView?.let { _holder ->
            _model?.let { _model ->
                val _user_name = _holder.findViewById<TextView>(R.id._item_readtape_add_user_name)
                _user_name.text = _model.class_name
                _holder.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The index is the position passed at bind time and captured by
                                // this listener. The type value 1 travels with it in the same
                                // intent.
                                _context.sendBroadcast(Intent("_delete_observe_info").putExtra("_type", 1).putExtra("_index", _index))
                            }
                        }
                )
            }
        }
    }

}
