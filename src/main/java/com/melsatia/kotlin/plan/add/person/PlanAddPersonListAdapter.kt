/*
 * Binds each contact row and highlights the row whose id matches the current selection. Tapping an
 * unselected row stores it, broadcasts it under the _br_name action with the extra key the
 * activity reads, sends "_br_finish_branch" and finishes the activity. Tapping the highlighted row
 * clears the selection and redraws. The caller's preselection is copied in on the first bind, and
 * the _select flag stops it from being copied again after any tap.
 */
package com.melsatia.kotlin.plan.add.person

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class PlanAddPersonListAdapter(
    val _br_name: String?,
    val _context: Activity,
    val _param_select_model: MainChatOrgListModel.MsgModel.ObjModel?,
    _list: java.util.ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(
        _list, _layout
    ) {

    /**
     * Current selection, compared to rows by id only.
     */
    var _select_model: MainChatOrgListModel.MsgModel.ObjModel? =
        null

    /**
     * Becomes true on the first tap and never resets.
     */
    private var _select: Boolean = false

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model_temp: MainChatOrgListModel.MsgModel.ObjModel?,
        _index: Int
    ) {

        // Example: with preselected id 5, tapping row 5 clears the selection and sets _select, so
        // later binds leave it cleared.
        if (_param_select_model != null && _select_model == null && !_select)
            _select_model = _param_select_model


        if (_model_temp != null) {

            val _department_list_item_name =
                _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView

            val _department_list_item_switch =
                _holder.itemView?.findViewById<View>(R.id._department_list_item_switch) as ImageView

            // Comparing ids lets a different object with the same id still highlight its row.
            if (_select_model != null && _select_model?.id == _model_temp.id) {
                _department_list_item_name.setTextColor(Color.parseColor("#209e70"))

                _department_list_item_switch.visibility = View.VISIBLE
            } else {
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))

                _department_list_item_switch.visibility = View.GONE
            }

            _department_list_item_name.text = _model_temp.name

            _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    _select = true

                    // The row is not selected yet, so this tap chooses it.
                    if (!(_select_model != null && _select_model?.id == _model_temp.id)) {

                        _select_model = _model_temp

                        _context.sendBroadcast(
                            Intent(_br_name)
                                .putExtra(
                                    "_plan_add_type_person_model",
                                    _select_model as Serializable
                                )
                        )

                        _context.sendBroadcast(Intent("_br_finish_branch"))

                        _context.finish()

                    } else _select_model = null

                    // Redraws every row because the previously highlighted row also has to change.
                    notifyDataSetChanged()

                }
            }
            )
        }
    }
}
