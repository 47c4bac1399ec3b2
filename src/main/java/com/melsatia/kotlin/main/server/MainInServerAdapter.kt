/*
 * Binds each server menu entry into a grid cell, loading its func_url image into the cell's
 * ImageView, showing its func_name as text and attaching a click listener that switches on
 * func_code. The entry list and row layout are passed straight to BaseRecyclerNoAutoAdapter.
 */
package com.melsatia.kotlin.main.server

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInServerAdapter(val _context: Context?, _list: ArrayList<MainMenuListModel.MsgModel.ObjModel>, _layout: Int)
    : BaseRecyclerNoAutoAdapter<MainMenuListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainMenuListModel.MsgModel.ObjModel?, _index: Int) {
        // A null model leaves the recycled cell untouched, so it keeps the previous entry's image,
        // text and listener.
        if (_model == null) return

        val _iv = _holder?.itemView?.findViewById<View>(R.id._item_main_menu_image) as ImageView
        val _tv = _holder.itemView?.findViewById<View>(R.id._item_main_menu_text) as TextView

        // Image and text are both set on every bind, so a reused cell never shows a stale value.
        ImageUtil.getIns()._load_http_image_none(_model.func_url, _iv)
        _tv.text = _model.func_name


        // The listener captures this bind's _model, so each rebind replaces it and a click always
        // reads the entry currently shown.
        _holder.itemView?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Known function codes currently trigger no action
                when (_model.func_code) {
                    "growthHelp" -> {
                    }

                    "GrowthHelp" -> {
                    }

                    "paintingRead" -> {
                    }
                }
            }
        })
    }
}
