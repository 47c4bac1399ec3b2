/*
 * Shows each disinfection way type as a row with a selected or unselected icon and its name, and
 * makes the rows a single choice. Tapping a row clears select on every item, sets it on the tapped
 * one and redraws the whole list.
 */
package com.melsatia.kotlin.disinfect.result

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWayTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectManageUploadWayTypeListAdapter(val _context: Activity, val _list: ArrayList<DisinfectWayTypeListModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<DisinfectWayTypeListModel.ObjModel>(_list, _layout) {
	override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectWayTypeListModel.ObjModel?, _index: Int) {
		if (_holder != null && _holder.itemView != null && _model != null) {
			val _select = _holder.itemView.findViewById<View>(R.id._item_disinfect_upload_way_type_select) as ImageView
			val _name = _holder.itemView.findViewById<View>(R.id._item_disinfect_upload_way_type_name) as TextView

			if (_model.select) {
				_select.setBackgroundResource(R.mipmap.disinfect_upload_way_select_icon)
			} else {
				_select.setBackgroundResource(R.mipmap.disinfect_upload_way_select_none_icon)
			}
			_name.text = _model.type_name

			_holder.itemView.setOnClickListener(object : View.OnClickListener {
				override fun onClick(_v: View?) {
					// The items are shared with the activity's _way_type_list, so the activity's
					// onClick reads this flag. After any tap exactly one row is selected.
					for (x in 0 until _list.size) {
						_list[x].select = false
					}
					_model.select = true
					notifyDataSetChanged()
				}
			})
		}
	}
}
