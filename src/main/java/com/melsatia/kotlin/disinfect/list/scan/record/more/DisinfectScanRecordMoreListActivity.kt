/*
 * Shows a screen of more disinfection scan records filtered by term. On creation it takes the area
 * name, area id and type from the intent and passes the id and type to the embedded list fragment.
 * It then asks the term-list presenter for terms. The term callback picks the default term, or the
 * first one, builds the term menu and calls the fragment's reload with the chosen term id, even
 * when the request failed. Picking a term from the popup menu updates the shown term and reloads
 * the fragment the same way.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.more

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface

import java.util.ArrayList
import java.util.HashMap

class DisinfectScanRecordMoreListActivity : BaseNotAutoActivity(), ViewGardenStandTermListInterface, View.OnClickListener {

	//当前选中的学期
	var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null

	private val _activity_title: String = "更多记录"


	//碎片
	private var _more_fragment: DisinfectScanRecordNoneMoreListFragment? = null

	//学期级联菜单
	var _term_menu_list_model: ArrayList<MenuListModel> = ArrayList()

	//当前的学期
	var _select_date: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_init_view()
	}


	private fun _init_view() {
		_init_action(R.layout.activity_disinfect_scan_record_more_list_layout_kt)
		// The intent's area name is used when present; the fixed title appears only when that
		// extra is absent.
		findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_area_name") ?: _activity_title

		//获取碎片
		_more_fragment = supportFragmentManager.findFragmentById(R.id._disinfect_scan_more_list_fragment) as DisinfectScanRecordNoneMoreListFragment
		// Area id and type must be set before _get_term runs, because the term callback starts the
		// fragment's first fetch with them; missing extras become empty strings.
		_more_fragment?._area_id = intent.getStringExtra("_area_id") ?: ""
		_more_fragment?._type = intent.getStringExtra("_type") ?: ""

		_get_term()
	}


	override fun onClick(_view: View?) {
		// An empty term menu (terms not loaded yet, or the request failed) shows an error toast
		// instead of opening an empty popup.
		if (_view == findViewById<LinearLayout>(R.id._disinfect_scan_more_term_layout)) {//点击学期
			if (_term_menu_list_model.size == 0) {
				_hzkj_toast_error(this, "没有学期可以筛选")
			} else {
				_load_menu("_term", _term_menu_list_model, findViewById<LinearLayout>(R.id._disinfect_scan_more_term_layout))
			}
		}
	}


	/**
	 * 获取学期
	 */
	private fun _get_term() {
		_presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
	}

	override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
		// A failed or empty result skips menu building but still reaches the fragment reload below
		// with the term id already held, which is empty on first load.
		if (_result && _model.size > 0) {

			_term_menu_list_model.clear()

			var boo = false
			_model.forEachIndexed { index, s ->
				_model[index].seq_no = (index + 1).toString()
				// If several terms are marked default, the last one wins because each match
				// overwrites the selection.
				if (s.is_default == "Y") {
					boo = true
					_term_model = GardenStandTermListModel.MsgModel.ObjModel()
					_term_model?.id = _model[index].id
					_select_date = _term_model?.id ?: ""
					findViewById<TextView>(R.id._disinfect_scan_more_term_txt).text = _model[index].other_name
				}
				_term_menu_list_model.add(MenuListModel(_model[index].seq_no, _model[index].other_name, _model[index].id))
			}

			// With no default term, the first term in the list is selected.
			if (!boo && _model.size > 0) {
				_term_model = GardenStandTermListModel.MsgModel.ObjModel()
				_term_model?.id = _model[0].id
				_select_date = _model[0].id ?: ""
				findViewById<TextView>(R.id._disinfect_scan_more_term_txt).text = _model[0].other_name
			}
		}

		_more_fragment?._term_id = _select_date
		_more_fragment?._get_more_data()
	}

	fun _load_menu(_type: String, _menu_list: ArrayList<MenuListModel>, _view: View) {
		val popup_menu = PopupMenu(this@DisinfectScanRecordMoreListActivity, _view)
		val menu = popup_menu.menu

		// Null menu ids become item id 0; the list index sets the display order.
		_menu_list.forEachIndexed { index, menuListModel ->
			menu.add(0, (menuListModel._menu_id?.toInt()
					?: 0), index, menuListModel._menu_name)
		}
		popup_menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
			override fun onMenuItemClick(_item: MenuItem?): Boolean {
				// The clicked item is matched back to its entry by id, and the first match ends
				// the search. Only the "_term" type has an action, and every click returns true.
				menu@ for (i in 0 until _menu_list.size) {
					if (_item?.itemId == _menu_list[i]._menu_id?.toInt()) {
						when (_type) {
							"_term" -> {
								_term_model = GardenStandTermListModel.MsgModel.ObjModel()
								// _menu_remark carries the term id, which becomes both the stored
								// term and the fragment's _term_id before the reload.
								_term_model?.id = _menu_list[i]._menu_remark
								findViewById<TextView>(R.id._disinfect_scan_more_term_txt).text = _menu_list[i]._menu_name
								_select_date = _term_model?.id ?: ""
								_more_fragment?._term_id = _select_date
								_more_fragment?._get_more_data()
							}
						}
						break@menu
					}
				}
				return true
			}
		})
		popup_menu.show()
	}

	override fun _get_user_permission() {
	}

	/**
	 * An empty array declares no runtime permissions for this screen.
	 */
	override fun _set_user_permission(): Array<String> {
		return arrayOf()
	}
}
