/*
 * Binds a second-level group, reached from MainMoreOneListAdapter when is_third is not "0". It
 * sets the group name and fills an inner four-column grid with that group's child_list through
 * MainMoreListAdapter. Unlike the first-level adapter, it only ever uses a grid, so it adds a
 * decoration just when none is present instead of clearing them.
 */
package com.melsatia.kotlin.main.more

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 主页-底部菜单（home_menu)-更多应用
 */
class MainMoreTwoListAdapter(
        /**
         * 上下文
         */
        private val _context: Context,
        /**
         * 数据列表
         */
        _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>,
        /**
         * 布局
         */
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>(_list, _layout) {

    /**
     * 获取上下文
     */
    fun get_context(): Context = this._context


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel?, _index: Int) {
        if (_holder != null && _model != null) {
            val _name = _holder.itemView?.findViewById<View>(R.id._item_main_more_two_name) as TextView
            val _recycler = _holder.itemView?.findViewById<View>(R.id._item_main_more_two_recycler) as RecyclerView
            _recycler.isNestedScrollingEnabled = false
            _name.text = _model.func_name
            // The layout manager is replaced on every bind, so a recycled row always ends up with
            // a fresh four-column grid.
            _recycler.layoutManager = GridLayoutManager(this.get_context(), 4)
            // This guard keeps exactly one spacing decoration across rebinds of the same recycled
            // RecyclerView. Without it, each bind would add another, and the gaps would keep
            // growing.
            if (_recycler.itemDecorationCount == 0) {
                _recycler.addItemDecoration(GridSpacingItemDecoration(4, 2, false))
            }
            // Shows the third level: each child's own child_list becomes a new grid adapter on
            // each bind.
            _recycler.adapter =
                    MainMoreListAdapter(_context = this.get_context(),
                            _list = _model.child_list,
                            _layout = R.layout.fragment_main_menu_item_layout_kt)
        }
    }
}
