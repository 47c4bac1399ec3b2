/*
 * Binds a list of goods, each holding a nested spec_goods list shown by its own
 * StoreRecipientAddShopListAdapter. Selection lives on the model objects, not in the adapter. A
 * goods row's select flag is copied to each of its spec_goods on every bind and on every tap. A
 * tap toggles the goods flag and then calls notifyDataSetChanged, which rebinds all rows and
 * builds a new nested adapter for each. Because of this, any select value set on a single
 * spec_goods item is overwritten by the parent's flag the next time its row binds.
 */
package com.melsatia.kotlin.store.add.recipient

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.square.SquareImageView

import java.util.ArrayList

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreRecipientAddListAdapter(val _order_id: String, val _context: Context, _list: ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel?, _index: Int) {
        if (_model != null) {
            var _item_store_buycart_bottom: View? = _holder?.itemView?.findViewById<View>(R.id._item_store_buycart_bottom)
            var _item_store_buycart_pic: SquareImageView? = _holder?.itemView?.findViewById<SquareImageView>(R.id._item_store_buycart_pic)
            var _item_store_buycart_name: TextView? = _holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_name)
            var _item_store_buycart_type: TextView? = _holder?.itemView?.findViewById<TextView>(R.id._item_store_buycart_type)
            var _item_store_buycart_select: ImageView? = _holder?.itemView?.findViewById<ImageView>(R.id._item_store_buycart_select)
            var _item_store_buycart_recycler: RecyclerView? = _holder?.itemView?.findViewById<RecyclerView>(R.id._item_store_buycart_recycler)

            // The select icon is hidden on every row, even though its image is still switched
            // below to match the flag.
            _item_store_buycart_select?.visibility = View.GONE

            // Only the last row shows the bottom view; with 3 goods, only index 2 shows it.
            if (_index == itemCount - 1) {
                _item_store_buycart_bottom?.visibility = View.VISIBLE
            } else {
                _item_store_buycart_bottom?.visibility = View.GONE
            }

            if (_model.select) {
                _item_store_buycart_select?.setImageResource(R.mipmap.store_buycart_select_icon)
                // This overwrites each child's flag with the parent's, so after a bind all
                // spec_goods of one goods entry share the same value.
                for (i in 0 until _model.spec_goods.size) _model.spec_goods.get(i).select = true
            } else {
                _item_store_buycart_select?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                for (i in 0 until _model.spec_goods.size) _model.spec_goods.get(i).select = false
            }

            ImageUtil.getIns()._load_http_image_none(_model.pic_url, _item_store_buycart_pic, R.mipmap.store_default_pic)

            _item_store_buycart_name?.text = _model.goods_name
            // The row shows a fixed label followed by class_path_name.
            _item_store_buycart_type?.text = "分类：" + _model.class_path_name

            // A fresh layout manager and nested adapter are created on every bind. The nested
            // adapter gets the same spec_goods list object whose flags were just set, together
            // with _order_id.
            _item_store_buycart_recycler?.layoutManager = LinearLayoutManager(_context)

            _item_store_buycart_recycler?.adapter = StoreRecipientAddShopListAdapter(_order_id, _context, _model.spec_goods, R.layout.item_store_buycart_shop_list_layout)

            // Toggling sets the parent flag and every child flag together, then rebinds the whole
            // list so the rebuilt nested adapters show the new child flags.
            _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_v: View?) {
                    if (_model.select) {
                        _model.select = false
                        for (i in 0 until _model.spec_goods.size) _model.spec_goods.get(i).select = false
                    } else {
                        _model.select = true
                        for (i in 0 until _model.spec_goods.size) _model.spec_goods.get(i).select = true
                    }

                    notifyDataSetChanged()
                }
            })
        }
    }

}
