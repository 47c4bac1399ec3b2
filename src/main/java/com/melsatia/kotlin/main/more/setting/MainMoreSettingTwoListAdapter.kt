/*
 * Binds each second-level menu entry into a row that shows its name, a four-column grid of its
 * children and an add button. MainMoreSettingOneListAdapter uses it for groups whose is_third is
 * not "0". Children always go to MainMoreSettingNoneListAdapter. The add button follows the same
 * flow as the group level: it calls _update_main_more_menu with the entry's id, then shows a toast
 * and, on success, sends the "_get_main_more_menu_setting_list" broadcast.
 */
package com.melsatia.kotlin.main.more.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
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

class MainMoreSettingTwoListAdapter(
    val _context: Context,
    _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>(_list, _layout) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel?,
        _index: Int
    ) {
        // When either the holder or the model is null, the row is left unbound.
        if(_holder != null && _model != null){
            val item_layout = _holder.itemView
            // 名称
            val function_name = item_layout?.findViewById<View>(R.id._item_main_more_two_name) as TextView
            // 是否有子级
            val child_recycler = item_layout?.findViewById<View>(R.id._item_main_more_two_recycler) as RecyclerView
            //添加
            val update_add_layout = item_layout?.findViewById<View>(R.id._item_main_more_two_add_layout) as LinearLayout
            // The inner grid does not scroll on its own, so scrolling stays with the outer list.
            child_recycler.isNestedScrollingEnabled = false
            // 功能名称
            function_name.text = _model.func_name
            // 这个二级列表
            child_recycler.layoutManager = GridLayoutManager(_context, 4)
            // Every row here uses the same grid, so the spacing decoration is added only on the
            // first bind of a view. Adding it on every rebind would stack the spacing.
            if(child_recycler.itemDecorationCount == 0){
                child_recycler.addItemDecoration(
                    GridSpacingItemDecoration(4, 2, false)
                )
            }
            val child_list = _model.child_list
            // A new child adapter is built on every bind, so the grid always reflects this entry's
            // child_list.
            child_recycler.adapter = MainMoreSettingNoneListAdapter(
                _context,
                child_list,
                R.layout.fragment_main_menu_item_layout_kt
            )

            // The listener captures this row's _model, and each rebind replaces it, so a tap
            // always uses the entry now shown.
            update_add_layout.setOnClickListener {
                _presenter_main_user_menu_result(
                    object : ViewBaseResultInterface{
                        override fun _get_base_result(
                            _result: Boolean,
                            _interface_name: String,
                            _message: String?,
                            _other: HashMap<String, Any>?
                        ) {
                            if(_result){
                                _hzkj_toast(_context, "添加${_model.func_name}功能")
                                _context.sendBroadcast(Intent("_get_main_more_menu_setting_list"))
                            }else{
                                // The message from the result is shown when present; otherwise the
                                // fixed fallback text is shown.
                                _hzkj_toast_error(_context, _message ?: "添加失败")
                            }
                        }

                    }
                )._update_main_more_menu(_model.id, "1")
            }
        }
    }
}
