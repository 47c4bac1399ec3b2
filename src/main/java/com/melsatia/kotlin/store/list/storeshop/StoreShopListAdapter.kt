/*
 * Binds one row per store goods item: it loads the picture with a default image as fallback, shows
 * the name and the category path, and nests a vertical list of the item's spec variants built by
 * StoreShopMoreListAdapter. Tapping the row opens StoreShopInfoActivity with the goods id under
 * the "_shop_id" extra. When the model or the context is null, binding is skipped entirely, so a
 * recycled row keeps whatever it showed before.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.store.info.shopinfo.StoreShopInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreShopListAdapter(
    val _context: Context?,
    _list: ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<StoreShopListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: StoreShopListModel.MsgModel.ObjModel.ListModel?,
        _index: Int
    ) {
        if (_model != null && _context != null) {
            // 控件
            val _shop_img: ImageView? = _holder?.itemView?.findViewById(R.id._item_store_shop_pic)
            val _shop_name: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_name)
            val _shop_class: TextView? = _holder?.itemView?.findViewById(R.id._item_store_shop_type)
            val _shop_recycler: RecyclerView? = _holder?.itemView?.findViewById(R.id._item_store_shop_recycler)

            // 给控件赋值
            ImageUtil.getIns()._load_http_image_none(
                _model.pic_url,
                _shop_img,
                R.mipmap.store_default_pic
            )
            // 商品名称
            _shop_name?.text = _model.goods_name
            // 商品类型
            _shop_class?.text = "分类：" + _model.class_path_name
            // 商品规格解析
            _shop_recycler?.layoutManager = LinearLayoutManager(_context)
            // A new layout manager and a new nested adapter are made on every bind, so the inner
            // list always shows this model's spec_goods and never the variants of the item that
            // last used the recycled row.
            _shop_recycler?.adapter = StoreShopMoreListAdapter(_context,_model.spec_goods,R.layout.item_store_shop_more_list_layout)
            // 给条目增加一个点击事件
            _holder?.itemView?.setOnClickListener {
                // A null goods_id becomes an empty string, so the extra is always a non-null
                // String.
                _context.startActivity<StoreShopInfoActivity>(
                    "_shop_id" to _model.goods_id.orEmpty()
                )
            }
        }
    }
}
