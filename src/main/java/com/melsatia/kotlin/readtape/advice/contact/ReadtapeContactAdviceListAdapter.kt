/*
 * Renders contact rows whose name color and check icon follow each model's select flag, and lets a
 * tap toggle that flag. The adapter shares _select_list_model with its owner. A tap adds the model
 * to that list, or removes the first entry with the same id. It broadcasts one intent before the
 * change and one after, then redraws every row.
 */
package com.melsatia.kotlin.readtape.advice.contact

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeContactAdviceListAdapter(
        val _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        val _advice_index: String,
        val _context: Activity,
        _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: MainChatOrgListModel.MsgModel.ObjModel?, index: Int) {
        // Returns without binding when the holder, its item view or the model is null, so such a
        // row keeps whatever a recycled view last showed.
        holder ?: return
        holder.itemView ?: return
        model ?: return

        val _department_list_item_name = holder.itemView.findViewById<View>(R.id._department_list_item_name) as TextView
        val _department_list_item_switch = holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView
        // Both branches set both the text color and the icon visibility, so a recycled row never
        // keeps the look of the model it showed before.
        if (model.select) {
            _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
            _department_list_item_switch.visibility = View.VISIBLE
        } else {
            _department_list_item_name.setTextColor(Color.parseColor("#000000"))
            _department_list_item_switch.visibility = View.GONE
        }
        _department_list_item_name.text = model.name

        holder.itemView.setOnClickListener {
            _context.sendBroadcast(Intent("_get_readtape_advice_contact_keyboard"))
            model.select = !model.select
            // Keep the shared selection list in step with the toggled state
            if (!model.select) {
                // Removal matches by id, not by object, so a different instance with the same id
                // is dropped; break stops at the first match, so the loop never reads past an
                // index shifted by removeAt.
                for (i in 0 until _select_list_model.size) {
                    if (_select_list_model[i].id == model.id) {
                        _select_list_model.removeAt(i)
                        break
                    }
                }
            } else {
                _select_list_model.add(model)
            }
            // Sent after the list changes so receivers see the updated selection, whereas the
            // keyboard broadcast goes out before the toggle.
            _context.sendBroadcast(Intent("_get_readtape_advice_contact_select"))
            // Redraws every row, not only the tapped one.
            notifyDataSetChanged()
        }

    }
}
