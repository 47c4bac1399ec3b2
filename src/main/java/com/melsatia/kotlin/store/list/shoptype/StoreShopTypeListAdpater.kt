/*
 * Binds the rows of one picker level, showing class_name and highlighting a row when its select
 * flag is set. A tap makes that row the only selected one in the adapter's list and redraws the
 * list. It then broadcasts the level tag and class id, which StoreShopTypeListActivity uses to
 * fill the next level. Colors are set only when _type is "_one", "_two" or "_three".
 */
package com.melsatia.kotlin.store.list.shoptype

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.ShopTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
<pre>
    项目名        : DH
    包名          : com.melsatia.kotlin.store.list.shoptype
    描述          : 店铺分类适配器
</pre>
 */

class StoreShopTypeListAdpater(
    val _type: String,
    val _context: Context,
    _list: ArrayList<ShopTypeListModel.MsgModel.ObjModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<ShopTypeListModel.MsgModel.ObjModel>(_list, _layout) {
    /**
     * Null models are skipped, so such rows get neither text nor a click listener.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ShopTypeListModel.MsgModel.ObjModel?, _index: Int) {
        if (_model != null) {
            val _title = _holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_type_name)
            _title?.text = _model.class_name
            // All three level branches style rows identically, and for any other _type no color is
            // set on the row.
            when (_type) {
                "_one" -> {
                    if (_model.select) {
                        _title?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _title?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _title?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _title?.setTextColor(Color.parseColor("#000000"))
                    }
                }
                "_two" -> {
                    if (_model.select) {
                        _title?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _title?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _title?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _title?.setTextColor(Color.parseColor("#000000"))
                    }
                }
                "_three" -> {
                    if (_model.select) {
                        _title?.setBackgroundColor(Color.parseColor("#f5f7f6"))
                        _title?.setTextColor(Color.parseColor("#148f70"))
                    } else {
                        _title?.setBackgroundColor(Color.parseColor("#ffffff"))
                        _title?.setTextColor(Color.parseColor("#000000"))
                    }
                }
            }
            // A new listener is set on every bind and captures this row's model.
            _holder?.itemView?.setOnClickListener {
                // Clears every flag first so that, after the next line, exactly one row in this
                // list is selected.
                for (i in 0..mList.size - 1) {
                    mList[i]?.select = false
                }
                _model.select = true
                notifyDataSetChanged()
                // The first broadcast uses the action StoreShopTypeListActivity registers for. The
                // second carries the same extras under a separate action.
                _context.sendBroadcast(
                    Intent("_refresh_shop_type_list")
                        .putExtra("_shop_type", _type)
                        .putExtra("_shop_type_id", _model.class_id)
                )
                _context.sendBroadcast(
                    Intent("_refresh_shop_type_already_list")
                        .putExtra("_shop_type", _type)
                        .putExtra("_shop_type_id", _model.class_id)
                )
            }
        }
    }

}
