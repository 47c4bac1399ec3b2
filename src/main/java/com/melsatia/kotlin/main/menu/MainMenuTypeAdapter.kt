/*
 * Binds one row per menu group: the group's name plus an inner four-column grid, whose
 * MainMenuAdapter handles the add and delete taps for that group's acList. Each bind builds the
 * row's contents from scratch, except for the spacing decoration, and the settings icon is always
 * hidden.
 */
package com.melsatia.kotlin.main.menu

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMenuTypeAdapter(val _context: Context, _list: ArrayList<MainNewMenuListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<MainNewMenuListModel.MsgModel.ObjModel>(_list, _layout) {
    var _item_decoration: Boolean = true
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainNewMenuListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null && _holder != null) {
            val _name = _holder.itemView?.findViewById<TextView>(R.id._item_main_menu_type_name) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val _bottom = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_bottom) ?: throw TypeCastException("null cannot be cast to non-null type android.view.View")
            val _recycler = _holder.itemView?.findViewById<RecyclerView>(R.id._item_main_menu_type_recycler) ?: throw TypeCastException("null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView")
            val _setting = _holder.itemView?.findViewById<ImageView>(R.id._item_main_menu_type_setting) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            val _setting_rel = _holder.itemView?.findViewById<RelativeLayout>(R.id._item_main_menu_type_setting_rel) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.RelativeLayout")
            // A new inner adapter is made on every bind, so a recycled row never keeps another
            // group's entries.
            val _adapter = MainMenuAdapter(_context, _model.acList, R.layout.fragment_main_menu_item_layout_kt)
            // Four columns, matching the span count given to the spacing decoration.
            _recycler.layoutManager = GridLayoutManager(_context, 4)
            // Spacing is added once per inner grid
            if (_recycler.itemDecorationCount == 0) {
                _recycler.addItemDecoration(GridSpacingItemDecoration(4, 2, false))
            }
            _recycler.adapter = _adapter
            _name.text = _model.name
            _setting.visibility = View.GONE
            // Only the last group shows the bottom view. Binding it clears the flag.
            if (_index == itemCount - 1) {
                _bottom.visibility = View.VISIBLE
                _item_decoration = false
            } else {
                _bottom.visibility = View.GONE
            }
        }
    }
}
