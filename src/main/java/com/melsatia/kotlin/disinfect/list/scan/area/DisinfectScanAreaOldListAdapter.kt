/*
 * Lists disinfection ways for one scan area, marking each as completed for its cycle, and opens a
 * popup menu when a row is tapped. onBindViewHolder fills the title and completion label, then
 * wires the tap to _load_menu with either one or two menu entries. _load_menu builds the PopupMenu
 * from the MenuListModel list and dispatches by item id. Id 1 sends a completion record through
 * the disinfect-result presenter. Id 2 opens DisinfectManageUploadActivity with the row's way,
 * area and cycle values.
 */
package com.melsatia.kotlin.disinfect.list.scan.area

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import com.melsatia.kotlin.disinfect.result.DisinfectManageUploadActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaOldListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectScanAreaOldListAdapter(
		val _context: Activity, val _list: ArrayList<DisinfectScanAreaOldListModel.ObjModel>, _layout: Int
) : BaseRecyclerNoAutoAdapter<DisinfectScanAreaOldListModel.ObjModel>(_list, _layout) {

	private var _select = false
	var _select_model: DisinfectScanAreaOldListModel.ObjModel? = null

	override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectScanAreaOldListModel.ObjModel?, _index: Int) {
		if (_holder == null || _holder.itemView == null || _model == null) return
		val _title = _holder.itemView.findViewById(R.id._item_disinfect_area_list_title) as TextView
		val _state = _holder.itemView.findViewById(R.id._item_disinfect_area_list_state) as TextView
		_title.text = _model.way_name
		// The label shows only when a cycle code is present and the item is already done; the code
		// "t", "m", "w" or "d" picks the matching completed text.
		if (_model.cycle != null && _model.is_have) {
			when (_model.cycle) {
				"t" -> _state.text = "本学期已完成"
				"m" -> _state.text = "本月已完成"
				"w" -> _state.text = "本周已完成"
				"d" -> _state.text = "今日已完成"
			}
			_state.visibility = View.VISIBLE
		} else {
			_state.visibility = View.GONE
		}

		_holder.itemView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(p0: View?) {
				// A null cycle_val or cycle shows an error toast and no menu.
				if (_model.cycle_val == null) {
					_hzkj_toast_error(_context, "抱歉，该项数据cycle_val未空，请联系管理员")
				} else if (_model.cycle == null) {
					_hzkj_toast_error(_context, "抱歉，该项数据cycle未空，请联系管理员")
				} else {
					// Completed rows offer only entry "2"; the rest also offer entry "1" to mark
					// completion.
					if (_model.cycle != null && _model.is_have) {
						_load_menu(_model.cycle, _model.cycle_val, _model.disi_way.toString(), _model, _context, arrayListOf(MenuListModel("2", "现场检查拍照")), _title)
					} else {
						_load_menu(_model.cycle, _model.cycle_val, _model.disi_way.toString(), _model, _context, arrayListOf(MenuListModel("1", "设为已完成"), MenuListModel("2", "现场检查拍照")), _title)
					}
				}
			}
		})
	}

	fun _load_menu(_type: String, _date: String, _way: String, _model: DisinfectScanAreaOldListModel.ObjModel?, _context: Activity?, _menu_list: ArrayList<MenuListModel>, _view: View) {
		val menu = PopupMenu(_context, _view)
		menu.menu.let {
			// For an empty list the range 0..-1 is empty, so the menu has no items; each item
			// keeps the list order through i.
			for (i in 0.._menu_list.size.minus(1)) {
				// The id is parsed from the string id, so "1" and "2" become the ints matched in
				// the when below; a null id becomes 0, and a non-numeric id throws.
				it.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
			}
		}
		menu.setOnMenuItemClickListener { item ->
			for (i in 0.._menu_list.size.minus(1)) {
				// A null id never equals itemId, so that entry is skipped.
				if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
					when (item.itemId) {
						1 -> {
							//已完成
							val _json_array = JSONArray()
							val _json_object = JSONObject()
							_json_object.put("branch_id", _branch_id)
							_json_object.put("disi_area", _model?.disi_area)
							_json_object.put("disi_way", _way)
							_json_object.put("cycle_type", _type)
							_json_object.put("cycle_val", _date)
							_json_object.put("creator", _user_id)
							_json_object.put("status", "0")
							_json_array.put(_json_object)
							// The record is wrapped in a one-element array before it is sent.
							_presenter_disinfect_result(object : ViewBaseResultInterface {
								override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
									if (_result) {
										_hzkj_toast(_context, "设置成功")
										// Setting is_have makes the next bind show the completed
										// label and the one-entry menu.
										_model?.is_have = true
										_context?.sendBroadcast(Intent("_get_br_disinfect_scan_area_list"))
									} else {
										_hzkj_toast_error(_context, "设置失败，请联系管理员")
									}
								}
							})._finish_disinfect_info(_json_array)
						}
						2 -> {
							//消杀结果
							_context?.startActivity<DisinfectManageUploadActivity>(
									"_way_id" to _way,
									"_disi_id" to _model?.disi_id.toString(),
									"_area_id" to _model?.disi_area.toString(),
									"_type" to _type,
									"_type_value" to _date)
						}
					}
					// Stops at the first entry whose id matches, so a duplicate id acts only once.
					break
				}
			}
			// Returning true marks every click as handled, matched or not.
			true
		}
		menu.show()
	}

}
