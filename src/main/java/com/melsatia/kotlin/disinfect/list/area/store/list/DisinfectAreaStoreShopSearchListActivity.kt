/*
 * Hosts a goods list fragment together with a toolbar search view. On create, it finds the
 * fragment and hands it the warehouse id and the _is_none flag from the intent extras. Every
 * change to the search text goes straight to the fragment's _get_search_data. Losing focus clears
 * the search and restores the title. _show_search records whether the search view is open, so that
 * finish() collapses it first instead of closing the activity.
 */
package com.melsatia.kotlin.disinfect.list.area.store.list

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class DisinfectAreaStoreShopSearchListActivity : BaseActivity() {

	private val _activity_title = "查找物品"
	private var _search_view: AutoCompleteSearchView? = null
	private var _search_store_shop_fragment: DisinfectAreaStoreShopAlreadyListFragment? = null

	override fun _get_user_permission() {

	}

	override fun _set_user_permission(): Array<String> {

		return arrayOf()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		_init_view()
	}

	/**
	 * Set to 1 while the search view has focus and 0 when it loses focus; finish() reads it.
	 */
	private var _show_search = 0

	private fun _init_view(){

		_init_action(R.layout.activity_disinfect_area_store_shop_search_list_layout_kt)

		val _view = findViewById<TextView>(R.id._action_title)
		_view.text = _activity_title

		// This is a hard cast, so the layout's fragment must be a
		// DisinfectAreaStoreShopAlreadyListFragment, otherwise startup throws.
		_search_store_shop_fragment = supportFragmentManager.findFragmentById(R.id._search_store_shop_list_fragment) as DisinfectAreaStoreShopAlreadyListFragment

		_search_store_shop_fragment?.apply {
			// Missing extras become empty strings.
			_wh_id = this@DisinfectAreaStoreShopSearchListActivity.intent.getStringExtra("_wh_id")?:""
		}
		_search_store_shop_fragment?.apply {
			_is_none = this@DisinfectAreaStoreShopSearchListActivity.intent.getStringExtra("_is_none")?:""
		}
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {

		menuInflater.inflate(R.menu.base_search_menu, menu)

		val _item = menu?.findItem(R.id.action_search)
		_search_view = _item?.actionView as? AutoCompleteSearchView
		_search_view?.queryHint = "请输入物品名称..."
		// Losing focus resets the list with an empty search and hides the view. Gaining focus
		// expands the view and blanks the title.
		_search_view?.setOnQueryTextFocusChangeListener { v, hasFocus ->
			if (!hasFocus){
				_search_store_shop_fragment?._get_search_data("")
				val _view = findViewById<TextView>(R.id._action_title)
				_view.text = _activity_title
				_search_view?.visibility = View.GONE
				_search_view?.isIconified = true
				_show_search = 0
			}else{
				_search_view?.visibility = View.VISIBLE
				_search_view?.isIconified = false
				val _view = findViewById<TextView>(R.id._action_title)
				_view.text = ""
				_show_search = 1
			}
		}
		// Returning true consumes the close event, which keeps the search view shown.
		_search_view?.setOnCloseListener(object: SearchView.OnCloseListener{
			override fun onClose(): Boolean {

				_search_view?.visibility = View.VISIBLE
				return true
			}
		})
		_search_view?.setOnQueryTextListener(object: SearchView.OnQueryTextListener{

			// Submit does nothing further, because the search already runs on every text change.
			override fun onQueryTextSubmit(_query: String): Boolean {

				return true
			}

			override fun onQueryTextChange(_text: String): Boolean {

				// Each keystroke sends a new refresh request through the fragment.
				_search_store_shop_fragment?._get_search_data(_text)
				return true
			}
		})
		// The menu opens with the search view already expanded.
		_search_view?.isIconified = false
		return true
	}

	override fun finish() {

		// Hides the keyboard before anything else, whichever branch runs.
		KeyBoardUtil._close_key_board(this,findViewById<EditText>(R.id._search_store_shop_list_edit))

		// While searching, finish() only collapses the search view. The activity closes only once
		// _show_search is 0, which the focus listener sets when focus is lost.
		if (_show_search == 1){
			_search_view?.visibility = View.GONE
			_search_view?.isIconified = true
		}else{
			super.finish()
		}
	}
}
