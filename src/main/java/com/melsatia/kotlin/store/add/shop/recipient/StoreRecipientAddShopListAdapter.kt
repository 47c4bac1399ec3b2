/*
 * Binds one shop goods row: it loads the picture with a default fallback, sets the name and a
 * category label, and fills a nested vertical list of the row's spec_goods through
 * StoreRecipientAddShopMoreListAdapter, handing the order id down to it.
 */
package com.melsatia.kotlin.store.add.shop.recipient

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreRecipientAddShopListAdapter (
    val _order_id: String,
    val _context: Context?,
    _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
): BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: StoreShopListModel.MsgModel.ObjModel.ListModel?,
        _index: Int
    ) {
        // With a null model or context the row is left unbound. The holder and each view lookup
        // are also null-tolerant, so a missing id just skips that field.
        if (_model != null && _context != null) {

            val _pic: ImageView? = _holder?.itemView?.findViewById(R.id._item_store_shop_pic)
            val _name: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_name)
            val _type: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_type)
            val _recycler_view: RecyclerView? = _holder?.itemView?.findViewById(R.id._item_store_shop_recycler)

            ImageUtil.getIns()._load_http_image_none(_model.pic_url, _pic, R.mipmap.store_default_pic)

            _name?.text = _model.goods_name
            _type?.text = "分类：" + _model.class_path_name

            // A new layout manager and nested adapter are set on every bind, so a recycled row
            // shows the current model's spec_goods rather than those of the row it last held.
            _recycler_view?.layoutManager = LinearLayoutManager(_context)
            _recycler_view?.adapter = StoreRecipientAddShopMoreListAdapter(
                _order_id,
                _context,
                _model.spec_goods,
                R.layout.item_store_add_shop_more_list_layout
            )

        }
    }
}
