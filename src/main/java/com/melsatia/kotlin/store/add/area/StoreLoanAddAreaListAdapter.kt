/*
 * Shows areas as a single-selection list for the picker screen. A row is highlighted when its id
 * equals _select_model, which starts as the preselected area until the user's first click.
 * Clicking the highlighted row clears the selection and redraws. Clicking any other row broadcasts
 * that area as a serializable extra under action _br_name and closes the hosting activity.
 */
package com.melsatia.kotlin.store.add.area

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder


class StoreLoanAddAreaListAdapter(val _br_name: String?, val _context: Activity,
                                  val _param_select_model: StoreLoanAddAreaListModel.MsgModel.ObjModel?,
                                  list: ArrayList<StoreLoanAddAreaListModel.MsgModel.ObjModel>, layout: Int) :
        BaseRecyclerNoAutoAdapter<StoreLoanAddAreaListModel.MsgModel.ObjModel>(list, layout) {

    var _select_model: StoreLoanAddAreaListModel.MsgModel.ObjModel? = null
    /**
     * Set on the first click and never reset, so a selection the user has cleared is not restored
     * from the passed-in model on later binds.
     */
    private var _select: Boolean = false

    override fun onBindViewHolder(holder: SmartViewHolder?, model: StoreLoanAddAreaListModel.MsgModel.ObjModel?, position: Int) {
        // preselect the passed-in model until the user has clicked an item
        if (_param_select_model != null && _select_model == null && !_select){
            _select_model = _param_select_model
        }

        if (model != null) {
            val _name = holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val _swich = holder.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView

            when {
                // Comparing by id means the preselected object does not have to be the same
                // instance as the row model.
                _select_model != null && _select_model?.id == model.id -> {
                    _name.setTextColor(Color.parseColor("#209e70"))
                    _swich.visibility = View.VISIBLE
                }
                else -> {
                    _name.setTextColor(Color.parseColor("#000000"))
                    _swich.visibility = View.GONE
                }
            }

            _name.text = model.site_name

            holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    _select = true
                    // Deselecting keeps the screen open and sends no broadcast.
                    if (_select_model != null && _select_model?.id == model.id){
                        _select_model = null
                        notifyDataSetChanged()
                    }else{
                        _select_model = model
                        // The extra key is the same one the activity reads from its own intent for
                        // the preselected area.
                        _context.sendBroadcast(Intent(_br_name).putExtra("_store_add_type_area_model", _select_model as Serializable))
                        _context.finish()
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }
}
