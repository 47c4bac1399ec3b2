/*
 * Binds one goods row: a picture with a default image, the name, the category path, and a nested
 * list of that goods' spec entries. The nested list's adapter depends on _type, which the fragment
 * derives from its _is_none value.
 */
package com.melsatia.kotlin.disinfect.list.area.store.list

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.square.SquareImageView
import java.util.ArrayList
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectAreaStoreShopListAdapter(val _type:Int, val _context: Context?, _list:ArrayList<DisinfectAreaStoreShopListModel.ObjModel.ListModel>, _layout:Int):
        BaseRecyclerNoAutoAdapter<DisinfectAreaStoreShopListModel.ObjModel.ListModel>(_list,_layout){
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectAreaStoreShopListModel.ObjModel.ListModel?, _index: Int) {
        // Without a model or a context, the row keeps whatever the recycled view last showed.
        if(_model==null||_context==null){return}
        val _item_store_shop_pic=_holder?.itemView?.findViewById<SquareImageView>(R.id._item_store_shop_pic)
        val _item_store_shop_name=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_name)
        val _item_store_shop_type=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_type)
        val _item_store_shop_recycler=_holder?.itemView?.findViewById<RecyclerView>(R.id._item_store_shop_recycler)

        ImageUtil.getIns()._load_http_image_none(_model?.pic_url,_item_store_shop_pic,R.mipmap.store_default_pic)
        _item_store_shop_name?.text=_model?.goods_name
        // A null category path shows the none-yet label instead.
        if(_model?.class_path_name!=null){
            _item_store_shop_type?.text="分类："+_model?.class_path_name
        }else{
            _item_store_shop_type?.text="分类：暂无"
        }
        // Every bind installs a fresh layout manager and nested adapter, so a recycled row never
        // shows the spec list of the goods it held before; a null spec_goods becomes an empty
        // list.
        _item_store_shop_recycler?.layoutManager= LinearLayoutManager(_context)
        // Type 1 uses rows that open the goods info screen when tapped; any other value uses the
        // other row adapter.
        if(_type==1){
            _item_store_shop_recycler?.adapter= DisinfectAreaStoreShopMoreListAdapter(_context,_model.spec_goods?: ArrayList(),R.layout.item_disinfect_area_store_shop_more_list_layout)
        }else{
            _item_store_shop_recycler?.adapter= DisinfectAreaStoreShopMoreNoneListAdapter(_context,_model.spec_goods?: ArrayList(),R.layout.item_disinfect_area_store_shop_more_none_list_layout)
        }




        //点击事件
        _holder?.itemView?.setOnClickListener {

        }
    }

}
