/*
 * Binds each top-level menu group into a row that shows its name, a nested list of its children
 * and an add button. Each row picks its nested layout: groups whose is_third is "0" show their
 * children in a four-column grid through MainMoreSettingNoneListAdapter. Other groups show a
 * vertical list through MainMoreSettingTwoListAdapter, which adds a grid one level deeper. Tapping
 * add sends the group's id to _update_main_more_menu, then shows a toast and, on success,
 * broadcasts "_get_main_more_menu_setting_list".
 */
package com.melsatia.kotlin.main.more.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_user_menu_result
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMoreSettingOneListAdapter(
    val _context: Context,
    _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel>(_list, _layout) {


    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel?,
        _index: Int
    ) {
        // When either argument is null nothing is bound, so a recycled row keeps whatever it
        // showed before.
        if(_holder != null && _model != null){
            val item_layout = _holder.itemView
            // 名称
            val function_name = item_layout?.findViewById<View>(R.id._item_main_more_one_name) as TextView
            // 是否有子级
            val child_recycler = item_layout?.findViewById<View>(R.id._item_main_more_one_recycler) as RecyclerView
            // 添加
            val update_add_layout = item_layout?.findViewById<View>(R.id._item_main_more_one_add_layout) as LinearLayout

            // Scroll handling is turned off on the inner list so it does not scroll on its own
            // inside the outer list.
            child_recycler.isNestedScrollingEnabled = false
            // 功能名称
            function_name.text = _model.func_name
            // Rows are recycled, so a row bound earlier as a grid may now be bound as a vertical
            // list. Removing every decoration first keeps spacing from piling up on each rebind
            // and keeps grid spacing off the vertical list.
            while (child_recycler.itemDecorationCount > 0) child_recycler.removeItemDecorationAt(0)
            // Only the exact string "0" selects the grid, and any other value falls through to the
            // three-level branch.
            if(_model.is_third == "0"){
                // 这个二级列表
                child_recycler.layoutManager = GridLayoutManager(_context, 4)
                child_recycler.addItemDecoration(
                    GridSpacingItemDecoration(4, 2, false)
                )
                val child_list = _model.child_list
                child_recycler.adapter = MainMoreSettingNoneListAdapter(
                    _context,
                    child_list,
                    R.layout.fragment_main_menu_item_layout_kt
                )
            }else{
                // 这个三级列表
                child_recycler.layoutManager = LinearLayoutManager(_context)
                val child_list = _model.child_list
                child_recycler.adapter = MainMoreSettingTwoListAdapter(
                    _context,
                    child_list,
                    R.layout.item_main_more_setting_two_menu_layout_kt,
                )
            }
            // The listener is set again on every bind and captures this row's _model, so a tap
            // always sends the id of the group currently shown.
            update_add_layout.setOnClickListener {
                _presenter_main_user_menu_result(
                    object : ViewBaseResultInterface{
                        override fun _get_base_result(
                            _result: Boolean,
                            _interface_name: String,
                            _message: String?,
                            _other: HashMap<String, Any>?
                        ) {
                            // On success the toast names the added function; for example,
                            // func_name "X" gives "添加X功能". The broadcast carries only its action
                            // string and no extras.
                            if(_result){
                                _hzkj_toast(_context, "添加${_model.func_name}功能")
                                _context.sendBroadcast(Intent("_get_main_more_menu_setting_list"))
                            }else{
                                // A null message from the result falls back to the fixed text
                                // "添加失败".
                                _hzkj_toast_error(_context, _message ?: "添加失败")
                            }
                        }

                    }
                )._update_main_more_menu(_model.id, "1")
            }
        }
    }

}
