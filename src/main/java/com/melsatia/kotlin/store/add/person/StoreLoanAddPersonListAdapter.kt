/*
 * Binds a single-choice list of people. The entry passed in as _param_select_model is used as the
 * selection until the user taps a row. Tapping an unselected row broadcasts that entry under the
 * action _br_name and finishes the host activity. Tapping the selected row clears the selection
 * and rebinds every row. Rows are matched by user_id.
 */
package com.melsatia.kotlin.store.add.person

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreLoanAddPersonListAdapter(val _br_name: String?, val _context: Activity, val _param_select_model: StoreLoanAddPersonListModel.MsgModel.ObjModel?, _list: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<StoreLoanAddPersonListModel.MsgModel.ObjModel>(_list, _layout) {
    var _select_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    /**
     * Set to true on the first tap and never reset, so the starting selection can no longer come
     * back.
     */
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: StoreLoanAddPersonListModel.MsgModel.ObjModel?, _index: Int) {
        // Seeding happens inside bind. For example, if the starting entry has user_id 7, the first
        // bind copies it. Tapping row 7 then clears the selection, and later binds leave it null
        // because _select is true.
        if (_param_select_model != null && _select_model == null && !_select) {
            _select_model = _param_select_model
        }

        if (_model_temp != null) {
            var _name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name) as TextView
            var _switch = _holder.itemView?.findViewById<ImageView>(R.id._department_list_item_switch) as ImageView

            // The match is by user_id, not by object identity, so a deserialized copy of the
            // starting entry still highlights its row.
            if (_select_model != null && _select_model?.user_id == _model_temp.user_id) {
                _name.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            } else {
                _name.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }

            _name.text = _model_temp.user_name

            _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_v: View?) {
                    _select = true

                    // A tap on the highlighted row only deselects it; nothing is broadcast and the
                    // activity stays open.
                    if (_select_model != null && _select_model?.user_id == _model_temp.user_id) {
                        _select_model = null
                        notifyDataSetChanged()
                    } else {
                        _select_model = _model_temp
                        // The extra key is the same "_store_add_type_person_model" key the
                        // activity reads, so a receiver can pass the model back in on the next
                        // launch.
                        _context.sendBroadcast(Intent(_br_name).putExtra("_store_add_type_person_model", _select_model as Serializable))
                        _context.finish()

                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

}
