/*
 * Hosts the store goods list fragment for one order and adds an action-bar search box that filters
 * it. onCreate passes the order id from the intent to the fragment declared in the layout.
 * onCreateOptionsMenu later wires the search view so that each text change calls the fragment's
 * `_get_search_data`. Focus changes switch between the title and the open search box and record
 * which one shows in _show_search. finish reads that flag, so back first collapses an open search
 * before it leaves the screen.
 */
package com.melsatia.kotlin.store.add.shop.loan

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

class StoreAddShopSearchListActivity : BaseActivity() {
    private var _search_view: AutoCompleteSearchView? = null
    private val _activity_title = "查找物品"
    private var _search_store_shop_fragment: StoreAddShopListFragment? = null
    /**
     * Written by the focus listener and read by finish to decide between collapsing the search and
     * finishing.
     */
    private var _show_search: Int = 0 //0->不显示 1->显示

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_add_shop_search_list_layout_kt)
        val _action_title: TextView = this.findViewById(R.id._action_title)
        _action_title.text = _activity_title
        // The layout must declare a StoreAddShopListFragment under this id, because the search
        // callbacks forward to it.
        this._search_store_shop_fragment = supportFragmentManager.findFragmentById(R.id._search_store_shop_list_fragment) as StoreAddShopListFragment
        // A missing "_param_order_id" extra becomes an empty string.
        _search_store_shop_fragment?._order_id = intent.getStringExtra("_param_order_id") ?: ""
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val _menu_item = menu?.findItem(R.id.action_search)
        _search_view = _menu_item?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入物品名称..."

        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus resets the list with an empty query, restores the title, hides the
                // search view and marks the search as closed.
                if (!hasFocus) {
                    _search_store_shop_fragment?._get_search_data("")
                    val title: TextView = findViewById(R.id._action_title)
                    title.text = _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                } else {
                    val title: TextView = findViewById(R.id._action_title)
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    title.text = ""
                    _show_search = 1
                }
            }
        })

        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener {
            // Returning true consumes the close event, so SearchView's default close handling is
            // skipped and the view stays visible.
            override fun onClose(): Boolean {
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })

        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Filtering runs on every keystroke. Submit adds nothing beyond the text already
                // sent here.
                _search_store_shop_fragment?._get_search_data(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })
        // The search box opens expanded as soon as the menu is created.
        _search_view?.isIconified = false
        return true
    }

    override fun finish() {
        // The keyboard is closed on every back or finish, whether or not the screen actually ends.
        KeyBoardUtil._close_key_board(this@StoreAddShopSearchListActivity, findViewById<EditText>(R.id._search_store_shop_list_edit))
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        } else {
            super.finish()
        }
    }

    override fun _set_user_permission(): Array<String> {
        // This screen asks for no runtime permissions, so there is nothing to handle after a
        // request.
        return emptyArray()
    }

    override fun _get_user_permission() {

    }
}
