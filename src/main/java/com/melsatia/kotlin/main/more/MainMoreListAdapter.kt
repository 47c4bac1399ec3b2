/*
 * Binds one menu entry to a row: an icon loaded from func_url, the entry name, and a hint view
 * shown only when func_cnt is non-zero. Tapping the row passes the entry's code, name, id, type
 * and func_sec to MenuUtil._menu_go, which handles navigation. The activity uses it for the top
 * grid, and both group adapters use it for the grids inside their rows.
 */
package com.melsatia.kotlin.main.more

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 主页-底部菜单（home_menu)-更多应用
 */
class MainMoreListAdapter(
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

    /**
     * A null entry leaves the recycled view as it was. Each lookup is cast directly to the widget
     * type the item layout is expected to hold.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel?, _index: Int) {
        if (_model_temp != null) {
            val _icon = _holder?.itemView?.findViewById<View>(R.id._item_main_menu_image) as ImageView
            val _icon_name = _holder.itemView?.findViewById<View>(R.id._item_main_menu_text) as TextView
            val _icon_count = _holder.itemView?.findViewById<View>(R.id._item_main_menu_hint) as TextView

            ImageUtil.getIns()._load_http_image_none(_model_temp.func_url, _icon)
            _icon_name.text = _model_temp.func_name
            // Only visibility is set here, not the hint's text. A count of 0 hides the view with
            // GONE, and a count such as 3 shows it.
            _icon_count.visibility = if (_model_temp.func_cnt == 0) View.GONE
            else View.VISIBLE
            // A fresh listener is set on every bind, replacing the earlier one, so a recycled row
            // always navigates with the fields of the entry now bound to it.
            _holder.itemView.setOnClickListener {
                MenuUtil()._menu_go(this.get_context(),
                        _model_temp.func_code,
                        _model_temp.func_name,
                        _model_temp.id,
                        _model_temp.type,
                        _model_temp.func_sec)
            }
        }
    }
}
