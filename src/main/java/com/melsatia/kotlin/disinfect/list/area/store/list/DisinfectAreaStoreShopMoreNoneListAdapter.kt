/*
 * Binds one spec-goods row of a RecyclerView list. It fills a code, a spec and two count text
 * views from a SpecGoodsModel and hides the bottom divider views on the last row. Tapping a row
 * opens DisinfectAreaStoreShopInfoActivity with the row's goods and warehouse ids. The base
 * adapter supplies the list and the row layout; this class adds only the per-row binding.
 */
package com.melsatia.kotlin.disinfect.list.area.store.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.disinfect.list.area.store.info.DisinfectAreaStoreShopInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopListModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectAreaStoreShopMoreNoneListAdapter(val _context: Context,
											_list: ArrayList<ListModel.SpecGoodsModel>,
											_layout: Int
) : BaseRecyclerNoAutoAdapter<ListModel.SpecGoodsModel>(_list,_layout) {

	override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel.SpecGoodsModel?, _index: Int) {

		// A null model skips all binding for the row, including the click listener.
		if(_model == null){
			return
		}

		// The as? casts turn a missing view, or one that is not a TextView, into null, and the ?.
		// assignments below then do nothing.
		val _code = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_code) as? TextView
		val _spec = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_spec) as? TextView
		val _sum = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_sum) as? TextView
		val _loan = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_more_loan) as? TextView
		val _bottom_space = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom_space)
		val _bottom = _holder?.itemView?.findViewById<View>(R.id._item_store_shop_bottom)

		// Both branches set visibility because row views are recycled. For example, with 3 items,
		// index 2 hides the bottom views, and indexes 0 and 1 show them again if a reused view had
		// them hidden.
		if(_index == itemCount - 1){
			_bottom_space?.visibility = View.GONE
			_bottom?.visibility = View.GONE
		}else{
			_bottom_space?.visibility = View.VISIBLE
			_bottom?.visibility = View.VISIBLE
		}

		_code?.text = "分类：${_model.goods_code}"

		// A null or empty spec shows a fixed label instead of a blank value.
		if(_model.spec.isNullOrEmpty()){
			_spec?.text = "规格：不区分规格"
		}else{
			_spec?.text = "规格：${_model.spec}"
		}

		_sum?.text = "${_model.init_cnt}"
		_loan?.text = "${_model.handy_cnt}"

		// The lambda captures this row's model, so each row opens with its own goods_id and wh_id,
		// passed as string extras.
		_holder?.itemView?.setOnClickListener{
			_context.startActivity<DisinfectAreaStoreShopInfoActivity>(
				"_shop_id" to "${_model.goods_id}","_wh_id" to "${_model.wh_id}"
			)
		}
	}
}
