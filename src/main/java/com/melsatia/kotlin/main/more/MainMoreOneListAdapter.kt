/*
 * Binds one group row: its name plus an inner RecyclerView whose layout depends on is_third. When
 * is_third is "0", child_list is shown as a four-column grid of entries through
 * MainMoreListAdapter. Any other value shows child_list as a vertical list of subgroups through
 * MainMoreTwoListAdapter. Because rows are recycled, one inner RecyclerView may be rebound in
 * either mode, so decorations are cleared before each bind.
 */
package com.melsatia.kotlin.main.more

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 主页-底部菜单（home_menu)-更多应用
 */
class MainMoreOneListAdapter(
        /**
         * 上下文
         */
        private val _context: Context,
        /**
         * 数据列表
         */
        _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel>,
        /**
         * 布局
         */
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel>(_list, _layout) {

    /**
     * 获取上下文
     */
    fun get_context(): Context = this._context


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel?, _index: Int) {
        if (_holder != null && _model != null) {
            val _name = _holder.itemView?.findViewById<View>(R.id._item_main_more_one_name) as TextView
            val _recycler = _holder.itemView?.findViewById<View>(R.id._item_main_more_one_recycler) as RecyclerView
            _recycler.isNestedScrollingEnabled = false
            _name.text = _model.func_name
            // Clears every decoration first. Without this, a row bound as a grid twice would carry
            // two spacing decorations, and a row later rebound as a linear list would keep the
            // grid spacing.
            while (_recycler.itemDecorationCount > 0) {
                _recycler.removeItemDecorationAt(0)
            }
            // This is a string comparison, so any value other than "0" falls through to the linear
            // layout.
            if (_model.is_third == "0") {
                _recycler.layoutManager = GridLayoutManager(this.get_context(), 4)
                _recycler.addItemDecoration(GridSpacingItemDecoration(4, 2, false))


                // A new adapter is made on each bind, so the inner grid always shows the current
                // group's child_list.
                _recycler.adapter =
                        MainMoreListAdapter(_context = this.get_context(),
                                _list = _model.child_list,
                                _layout = R.layout.fragment_main_menu_item_layout_kt)
            } else {
                // No decoration is added in this branch, so subgroups are stacked with no extra
                // spacing.
                _recycler.layoutManager = LinearLayoutManager(this.get_context())


                _recycler.adapter =
                        MainMoreTwoListAdapter(_context = this.get_context(),
                                _list = _model.child_list,
                                _layout = R.layout.item_main_more_two_menu_layout_kt)
            }
        }
    }
}
