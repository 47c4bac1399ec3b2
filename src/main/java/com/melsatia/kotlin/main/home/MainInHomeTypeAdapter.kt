/*
 * Binds each menu category row on the home screen. It sets the row's title, fills a nested
 * four-column grid with that category's acList through MainInHomeMenuAdapter, and shows a settings
 * button that opens MainMenuListActivity. The base adapter holds the list and row layout and calls
 * onBindViewHolder for each row. The only state kept here is the decoration flag, which takes
 * effect on rows bound after it changes.
 */
package com.melsatia.kotlin.main.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.main.menu.MainMenuListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainInHomeTypeAdapter(val _context:Context?, _list:ArrayList<MainNewMenuListModel.MsgModel.ObjModel>, _layout : Int) : BaseRecyclerNoAutoAdapter<MainNewMenuListModel.MsgModel.ObjModel>(_list,_layout) {

    /**
     * 是否添加item分隔线
     */
    var _item_decoration = true

    /**
     * Nothing is bound if the holder or the model is null, so the row keeps whatever its recycled
     * views last showed.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainNewMenuListModel.MsgModel.ObjModel?, _index: Int) {
        if(_model!=null&&_holder!=null){
            // Each cast assumes the row layout has this id with this view type; a missing id or a
            // different type throws.
            var _item_main_menu_type_name = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_name) as TextView
            var _item_main_menu_type_bottom = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_bottom) as View
            var _item_main_menu_type_recycler = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_recycler) as RecyclerView
            var _item_main_menu_type_setting = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_setting) as ImageView
            var _item_main_menu_type_setting_rel = _holder.itemView?.findViewById<View>(R.id._item_main_menu_type_setting_rel) as RelativeLayout
            var _menu_list = _model.acList

            //添加Adapter
            var _adapter  = MainInHomeMenuAdapter(_context, _menu_list,R.layout.fragment_main_menu_item_layout_kt)
            //设置布局管理器
            _item_main_menu_type_recycler.layoutManager = GridLayoutManager(_context, 4)

            //添加分隔线
            if(_item_decoration && _item_main_menu_type_recycler.itemDecorationCount == 0)
                // Recycled rows keep their decoration, so the count check stops a second spacing
                // from being added on each rebind.
                _item_main_menu_type_recycler.addItemDecoration(GridSpacingItemDecoration(4, 2, false))

            // A new adapter and grid manager are made on every bind, so the inner grid always
            // shows this row's list.
            _item_main_menu_type_recycler.adapter = _adapter

            // 设置名字内容
            _item_main_menu_type_name.text = _model.name

            // 设置按钮展示情况
            _item_main_menu_type_setting.visibility = View.VISIBLE

            // 设置点击事件
            _item_main_menu_type_setting_rel.setOnClickListener {
                // With a null context the click does nothing.
                _context?.startActivity<MainMenuListActivity>()
            }

            // 判断是否是最后一条数据
            if(_index == itemCount-1){
                // With five rows itemCount is 5, so only index 4 shows the bottom view. The else
                // branch hides it so a reused last row does not keep it.
                _item_main_menu_type_bottom.visibility = View.VISIBLE
            }else{
                _item_main_menu_type_bottom.visibility = View.GONE
            }
        }
    }

}
