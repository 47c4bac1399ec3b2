/*
 * Shows one row per goods item of a loan order, with its picture, name and category path, and a
 * nested list of that item's spec entries. The spec entries are bound by
 * StoreLoanAddShopListAdapter, which gets the same order id and context. On every bind, the goods
 * item's select flag is pushed down to its spec models. Tapping a row flips the flag, pushes it
 * down again and rebinds the whole list. The divider view at the bottom is shown only under the
 * last row.
 */
package com.melsatia.kotlin.store.add.loan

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

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class StoreLoanAddListAdapter : BaseRecyclerNoAutoAdapter<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>
{
    /**
     * Used to build each nested list's layout manager and handed on to the nested adapter.
     */
    val _context : Context
    /**
     * Not read here except to pass it to each nested adapter, which sends it with its server
     * calls.
     */
    val _order_id : String
    
    /**
     * The list and layout id go to the base adapter, and the order id comes before the context.
     */
    constructor(_order_id : String, _context : Context
        , _list : ArrayList<StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel>
        , _layout : Int) : super(_list,_layout)
    {
        this._order_id = _order_id
        this._context = _context
    }
    
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreLoanAddInfoModel.MsgModel.ObjModel.GoodsListModel?, _index: Int)
    {
        if(_model!=null)
        {
            val pic = _holder?.itemView?.findViewById <SquareImageView>(R.id._item_store_buycart_pic)
            val name = _holder?.itemView?.findViewById <TextView>(R.id._item_store_buycart_name)
            val type = _holder?.itemView?.findViewById <TextView>(R.id._item_store_buycart_type)
            val select = _holder?.itemView?.findViewById <ImageView>(R.id._item_store_buycart_select)
            val recycler = _holder?.itemView?.findViewById <RecyclerView>(R.id._item_store_buycart_recycler)
            val bottom = _holder?.itemView?.findViewById <View>(R.id._item_store_buycart_bottom)
            
            // The select icon is always hidden, even though its image is still set below.
            select?.visibility = View.GONE
            // Example: with 3 goods items, itemCount is 3, so only the row at index 2 shows the
            // bottom view.
            if(_index==itemCount-1)
            {
                bottom?.visibility = View.VISIBLE
            }
            else
            {
                bottom?.visibility = View.GONE
            }
            // the goods item's selection state is copied to all of its specs
            if(_model.select)
            {
                select?.setImageResource(R.mipmap.store_buycart_select_icon)
                for(index in 0 until _model.spec_goods.size)
                {
                    _model.spec_goods[index].select = true
                }
            }
            else
            {
                select?.setImageResource(R.mipmap.store_buycart_select_normal_icon)
                for(index in 0 until _model.spec_goods.size)
                {
                    _model.spec_goods[index].select = false
                }
            }
            ImageUtil.getIns()._load_http_image_none(_model.pic_url,pic,R.mipmap.store_default_pic)
            name?.text = _model.goods_name
            type?.text = "分类："+_model.class_path_name
            
            // A new layout manager and nested adapter are made on each bind, and the nested
            // adapter works on this model's own spec_goods list.
            recycler?.layoutManager = LinearLayoutManager(_context)
            recycler?.adapter = StoreLoanAddShopListAdapter(_order_id,_context
                , _model.spec_goods
                , R.layout.item_store_buycart_shop_list_layout)
            
            // The listener captures the model bound now, and setting a new listener on each bind
            // keeps a recycled view acting on its current model.
            _holder?.itemView?.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view:View)
                {
                    if(_model.select)
                    {
                        _model.select = false
                        for(index in 0 until _model.spec_goods.size)
                        {
                            _model.spec_goods[index].select = false
                        }
                    }
                    else
                    {
                        _model.select = true
                        for(index in 0 until _model.spec_goods.size)
                        {
                            _model.spec_goods[index].select = true
                        }
                    }
                    // Rebinding every row re-applies the flag through the block above and rebuilds
                    // each nested adapter.
                    notifyDataSetChanged()
                }
            })
        }
    }
}
