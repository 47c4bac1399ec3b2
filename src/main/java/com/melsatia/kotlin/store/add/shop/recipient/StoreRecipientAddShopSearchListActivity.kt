/*
 * Hosts a goods list fragment for a recipient order and filters it from a search view in the
 * toolbar. On creation it hands the fragment the order id from the intent extra "_param_order_id",
 * or an empty string if that extra is absent. Each change to the query text re-filters the
 * fragment. When the search view loses focus, the filter is cleared and the title comes back.
 * _show_search records whether search is open, and finish() uses it so that back first collapses
 * search instead of closing the screen.
 */
package com.melsatia.kotlin.store.add.shop.recipient

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class StoreRecipientAddShopSearchListActivity : BaseActivity() {

    /**
     * 1 while the search view has focus and the title is hidden, 0 otherwise. finish() reads it.
     */
    private var _show_search = 0
    private val _activity_title = "查找物品"
    private var _search_view: AutoCompleteSearchView? = null
    private var _search_store_shop_fragment: StoreRecipientAddShopListFragment? = null

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        val _permission = arrayOf<String>()
        return _permission
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    /**
     * 初始化布局
     */
    private fun _init_view() {
        /*初始化action*/
        _init_action(R.layout.activity_store_recipient_add_shop_search_list_layout_kt)
        /*绑定标题*/
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title
        // The cast is not safe: a missing fragment or one of another type throws at startup.
        _search_store_shop_fragment =
                supportFragmentManager.findFragmentById(R.id._search_store_shop_list_fragment) as StoreRecipientAddShopListFragment
        _search_store_shop_fragment?._order_id = intent.getStringExtra("_param_order_id") ?: ""
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val _setting_item =
            menu?.findItem(R.id.action_search)
        val _setting_view = _setting_item?.actionView
        _search_view = _setting_view as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入物品名称..."
        // Gaining focus shows the search view and blanks the title. Losing it resets the filter to
        // "" and restores the title, so the full list returns.
        _search_view?.setOnQueryTextFocusChangeListener { _, _focus ->
            if (!_focus) {
                _search_store_shop_fragment?._get_search_data("")
                val _action_title = findViewById<TextView>(R.id._action_title)
                _action_title.text = _activity_title
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                _show_search = 0
            } else {
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false
                val _action_title = findViewById<TextView>(R.id._action_title)
                _action_title.text = ""
                _show_search = 1
            }
        }
        // Returning true overrides SearchView's default close handling, and the view is kept
        // visible.
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            true
        }
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra, because results already update on every text change.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(_text: String): Boolean {
                _search_store_shop_fragment?._get_search_data(_text)
                return true
            }
        })
        // The search view starts expanded as soon as the menu is built.
        _search_view?.isIconified = false
        return true
    }

    /**
     * The keyboard is closed before any back handling, so it never stays open over a collapsed
     * search or a closed screen.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(
            this,
            findViewById(R.id._search_store_shop_list_edit)
        )
        // While search is open, finish() only collapses the search view and returns. The activity
        // closes on a later call.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
            return
        }
        super.finish()
    }

}
