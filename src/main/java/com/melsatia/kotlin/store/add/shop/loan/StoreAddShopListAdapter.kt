/*
 * Binds one goods row per list entry: it loads the goods picture (with a default image), shows the
 * name and the category path, and fills a nested vertical list with the entry's spec_goods through
 * StoreAddShopMoreListAdapter. The order id and context given to the constructor are passed on to
 * every nested adapter.
 */
package com.melsatia.kotlin.store.add.shop.loan

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreAddShopListAdapter: BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel>
{
    /**
     * Nullable; when it is null, onBindViewHolder leaves every row view unset.
     */
    val _context: Context?
    val _order_id: String

    constructor(_order_id: String,
                _context: Context?,
                _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
                _layout: Int) : super(_list, _layout){
        this._context = _context
        this._order_id = _order_id
    }

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: StoreShopListModel.MsgModel.ObjModel.ListModel?,
        _index: Int
    ) {
        // Rows whose model is null are skipped too, so a recycled row keeps whatever an earlier
        // bind put in it.
        if(_model != null && _context != null) {
            var _pic: ImageView? = _holder?.itemView?.
                findViewById(R.id._item_store_shop_pic) as? ImageView

            var _name: TextView? = _holder?.itemView?.
                findViewById(R.id._item_store_shop_name) as? TextView

            var _type: TextView? = _holder?.itemView?.
                findViewById(R.id._item_store_shop_type) as? TextView

            var _recycler: RecyclerView? = _holder?.itemView?.
                findViewById(R.id._item_store_shop_recycler) as? RecyclerView

            // 加载图片
            ImageUtil.getIns()._load_http_image_none(
                _model.pic_url, _pic, R.mipmap.store_default_pic)

            _name?.setText(_model.goods_name)
            // The category path is shown after a fixed label prefix.
            _type?.setText("分类：" + _model.class_path_name)

            // A new layout manager and nested adapter are made on every bind, so a recycled row
            // shows only the current entry's specs and never the spec list of an earlier entry.
            _recycler?.setLayoutManager(LinearLayoutManager(_context))
            _recycler?.setAdapter(StoreAddShopMoreListAdapter(
                _order_id, _context, _model.spec_goods,
                R.layout.item_store_add_shop_more_list_layout))
        }
    }
}
