/*
 * Renders menu entries as selectable rows, showing the selected one with a colored name and a
 * visible check image. A click moves the single selection to the clicked menu and filters the full
 * item list given at construction down to items whose type matches that menu's id. It then redraws
 * the rows and opens SicknessTypeChildListActivity with the filtered list and the constructor's
 * _id.
 */
package com.melsatia.kotlin.sickness.list.type

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder


/**
 * _all_list is the unfiltered item set; it is only read here and is filtered again on each click.
 */
class SicknessTypeListAdapter(val _context: Activity, val _id: String,
                              val _all_list: ArrayList<SicknessTypeListModel.MsgModel.ObjModel>,
                              list: ArrayList<MenuListModel>, layout: Int) :
        BaseRecyclerNoAutoAdapter<MenuListModel>(list, layout) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: MenuListModel?, position: Int) {
        if (model != null) {
            val _name = holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
            val _swich = holder.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

            when {
                // Styling comes from each menu's own _menu_select flag, so the rebind after
                // notifyDataSetChanged shows the flags the click just changed.
                model._menu_select -> {
                    _name.setTextColor(Color.parseColor("#209e70"))
                    _swich.visibility = View.VISIBLE
                }
                else -> {
                    _name.setTextColor(Color.parseColor("#000000"))
                    _swich.visibility = View.GONE
                }
            }

            _name.text = model._menu_name


            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // only the clicked menu stays selected
                    for (item in mList) {
                        item._menu_select = false
                        // Selection matches by id, so if several menus share an id they all end up
                        // selected.
                        if (item._menu_id == model._menu_id) {
                            item._menu_select = true
                        }
                    }
                    val _list = ArrayList<SicknessTypeListModel.MsgModel.ObjModel>()
                    _all_list.forEach {
                        // The type is compared as a string, so a type of 3 matches menu id "3".
                        // With no matches the child screen still opens, with an empty list.
                        if (it.type.toString() == model._menu_id) {
                            _list.add(it)
                        }
                    }
                    notifyDataSetChanged()
                    _context.startActivity<SicknessTypeChildListActivity>("_list" to _list,
                            "_id" to _id)
                }
            })
        }
    }
}
