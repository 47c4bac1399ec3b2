/*
 * Binds each cart goods row: its picture, its name, its category and a nested list of its spec
 * items built with StoreBuyCartShopListAdapter. The row's select icon shows selected only when
 * every spec item is selected. A tap flips all of the row's specs and rebinds the whole list, so
 * icons are always recomputed from the spec flags.
 */
package com.melsatia.kotlin.store.list.buycart

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreBuyCartListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.util.ArrayList
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreBuyCartListAdapter(
        val _context: Context?,
        _list: ArrayList<StoreBuyCartListModel.MsgModel.ObjModel>,
        _layout: Int) :
        BaseRecyclerNoAutoAdapter<StoreBuyCartListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreBuyCartListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null) {
            val _bottom = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_bottom)
            // Only the last row shows the bottom view; every other row hides it with GONE.
            if (_index == itemCount - 1) {
                _bottom?.visibility = View.VISIBLE
            } else _bottom?.visibility = View.GONE
            val _pic = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_pic) as? ImageView
            val _name = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_name) as? TextView
            val _type = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_type) as? TextView
            val _select = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_select) as? ImageView
            val _recycler = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_recycler) as? RecyclerView
            // Counts the selected specs. Example: 3 specs with 2 selected gives 2 ≠ 3, so the row
            // shows the normal icon. A row with no specs gives 0 == 0 and shows the selected icon.
            var _list_a = 0
            for (i in 0 until _model.spec_goods.size) {
                if (_model.spec_goods.get(i).select)
                    _list_a++
            }
            if (_list_a == _model.spec_goods.size) {
                _select?.setImageResource(R.mipmap.store_buycart_select_icon)
            } else {
                _select?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
            }
            ImageUtil.getIns()._load_http_image_none(_model.pic_url, _pic, R.mipmap.store_default_pic)
            _name?.text = _model.goods_name
            _type?.text = "分类：${_model.class_path_name}"
            // A new layout manager and nested adapter are created on every bind over the same
            // spec_goods list, so the nested rows show flags just changed by a tap.
            _recycler?.layoutManager = LinearLayoutManager(_context)
            _recycler?.adapter = StoreBuyCartShopListAdapter(
                    _context,
                    _model.spec_goods,
                    R.layout.item_store_buycart_shop_list_layout)
            // The tap toggles the selection shown by the icon, sets the goods-level select flag and
            // copies the new value to every spec item.
            _holder?.itemView?.setOnClickListener {
                // all{} is true for an empty spec list, so a tap on such a row sets the goods flag
                // to false.
                if (_model.spec_goods.all { it.select }) {
                    _model.select = false
                    for (i in 0 until _model.spec_goods.size) {
                        _model.spec_goods.get(i).select = false
                    }
                } else {
                    _model.select = true
                    for (i in 0 until _model.spec_goods.size) {
                        _model.spec_goods.get(i).select = true
                    }
                }
                // Rebinding every row recomputes each select icon and rebuilds each nested list
                // from the updated flags.
                notifyDataSetChanged()
            }
        }
    }

}
