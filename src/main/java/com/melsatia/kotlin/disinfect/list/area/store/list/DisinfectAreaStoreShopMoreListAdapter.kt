/*
 * Binds each spec entry of one goods item inside the nested list: the goods code, the spec text,
 * and the week, month and term counts, with a divider under every row but the last. Tapping a row
 * opens DisinfectAreaStoreShopInfoActivity for that goods and store.
 */
package com.melsatia.kotlin.disinfect.list.area.store.list

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melsatia.kotlin.disinfect.list.area.store.info.DisinfectAreaStoreShopInfoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.util.ArrayList
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectAreaStoreShopMoreListAdapter(val _context: Context, _list:ArrayList<DisinfectAreaStoreShopListModel.ObjModel.ListModel.SpecGoodsModel>, _layout:Int):
        BaseRecyclerNoAutoAdapter<DisinfectAreaStoreShopListModel.ObjModel.ListModel.SpecGoodsModel>(_list,_layout){
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectAreaStoreShopListModel.ObjModel.ListModel.SpecGoodsModel?, _index: Int) {
        // A null model returns before any view or listener is touched.
        if(_model==null){return}
        val _item_store_shop_more_code=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_code)
        val _item_store_shop_more_spec=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_spec)
        val _item_store_shop_more_week_sum=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_week_sum)
        val _item_store_shop_more_month_sum=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_month_sum)
        val _item_store_shop_bottom_space=_holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom_space)
        val _item_store_shop_bottom=_holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom)
        val _item_store_shop_more_term_sum=_holder?.itemView?.findViewById<TextView>(R.id._item_store_shop_more_term_sum)

        //最后一项隐藏底部分隔
        if(_index==itemCount-1){
            _item_store_shop_bottom_space?.visibility=View.GONE
            _item_store_shop_bottom?.visibility=View.GONE
        }else{
            _item_store_shop_bottom_space?.visibility=View.VISIBLE
            _item_store_shop_bottom?.visibility=View.VISIBLE
        }
        _item_store_shop_more_code?.text="分类："+_model.goods_code
        // A null spec and an empty spec both show the no-spec label.
        if(_model.spec.isNullOrEmpty()){
            _item_store_shop_more_spec?.text="规格：不区分规格"
        }else{
            _item_store_shop_more_spec?.text="规格："+_model.spec
        }
        // The counts are shown in their plain string form, without units.
        _item_store_shop_more_week_sum?.text=_model.week_cnt.toString()
        _item_store_shop_more_month_sum?.text=_model.month_cnt.toString()
        _item_store_shop_more_term_sum?.text=_model.term_cnt.toString()

        //点击事件
        _holder?.itemView?.setOnClickListener {
            // Both ids are passed as strings under the extras "_shop_id" and "_wh_id", using
            // Anko's startActivity with pair extras; the listener captures this row's model.
            _context.startActivity<DisinfectAreaStoreShopInfoActivity>("_shop_id" to _model.goods_id.toString(),"_wh_id" to _model.wh_id.toString())
        }
    }

}
