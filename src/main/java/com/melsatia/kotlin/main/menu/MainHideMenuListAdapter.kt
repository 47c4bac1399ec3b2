/*
 * Binds rows of menu entries that the user can still add. Each row shows the entry's icon, loaded
 * from func_url, and its func_name, always with the add badge and with the hint hidden. A tap does
 * not change this list itself. It broadcasts the row index under the action "_get_add_menu", so
 * the index must match the list order that the receiver of that action uses.
 */
package com.melsatia.kotlin.main.menu

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainUserMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainHideMenuListAdapter(val _context: Context, _list: ArrayList<MainUserMenuListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<MainUserMenuListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainUserMenuListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model != null) {
            // A null holder, or any of the four views missing from the row layout, stops binding
            // with a TypeCastException.
            val _image: ImageView = _holder?.itemView?.findViewById(R.id._item_main_menu_image) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            val _text: TextView = _holder.itemView?.findViewById(R.id._item_main_menu_text) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val _hint: TextView = _holder.itemView?.findViewById(R.id._item_main_menu_hint) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val _result: ImageView = _holder.itemView?.findViewById(R.id._item_main_menu_result) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            _result.visibility = View.VISIBLE
            _result.setBackgroundResource(R.mipmap.main_menu_add)
            ImageUtil.getIns()._load_http_image_none(_model.func_url,_image)
            _text.text = _model.func_name
            _hint.visibility = View.GONE
            // A fresh listener is set on every bind, so a tapped row becomes clickable again once
            // it is rebound.
            _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View) {
                    // Ignore further taps on this item once it has been picked
                    _holder.itemView?.setOnClickListener(null)
                    _context.sendBroadcast(Intent("_get_add_menu").putExtra("_position", _index))
                }
            })
        }
    }
}
