/*
 * Binds the advice entries as rows whose look follows _menu_select. A tap marks only the tapped
 * entry as selected and opens the next screen. _is_group_branch picks the target:
 * BranchListActivity receives one _param_map hash map, and ReadtapeOrgAdviceListActivity receives
 * the entry name and _param_type as separate extras.
 */
package com.melsatia.kotlin.readtape.advice.index

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.readtape.advice.org.ReadtapeOrgAdviceListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeIndexAdviceListAdapter(
        val _is_group_branch: Boolean,
        val _param_type: String?,
        val _br_name: String?,
        val _context: Activity,
        _list: ArrayList<MenuListModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<MenuListModel>(_list, _layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: MenuListModel?, index: Int) {
        model ?: return

        // The casts assume the row layout holds these ids as a TextView and an ImageView.
        val _department_list_item_name = holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
        val _department_list_item_switch = holder!!.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView
        // Selected rows get green text and a visible icon; others get black text and an icon
        // removed from layout with GONE.
        if (model._menu_select) {
            _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
            _department_list_item_switch.visibility = View.VISIBLE
        } else {
            _department_list_item_name.setTextColor(Color.parseColor("#000000"))
            _department_list_item_switch.visibility = View.GONE
        }
        _department_list_item_name.text = model._menu_name

        holder.itemView.setOnClickListener {
            // Only the tapped entry stays selected
            for (item in mList) {
                item._menu_select = false
                // Matching is by _menu_id, so with the activity's ids 1 to 4 exactly one row ends
                // up selected: tapping id 3 clears 1, 2 and 4.
                if (item._menu_id == model._menu_id) {
                    item._menu_select = true
                }
            }
            if (_is_group_branch) {
                // _model carries the tapped name, or an empty string when the name is null.
                _context.startActivity<BranchListActivity>("_param_map" to hashMapOf(
                        "_code" to "official_documents",
                        "_child_code" to "_advice",
                        "_select" to "false",
                        "_model" to (model._menu_name ?: ""),
                        "_param_type" to (_param_type ?: "")
                ))
            } else if (!_is_group_branch) {
                // Passes the name itself, possibly null, without the branch path's empty-string
                // fallback.
                _context.startActivity<ReadtapeOrgAdviceListActivity>("_advice_index" to model._menu_name,
                        "_param_type" to _param_type)
            }
            // Runs after the next screen is started; this screen is not finished, so it shows the
            // new selection when the user comes back.
            notifyDataSetChanged()
        }

    }

}
