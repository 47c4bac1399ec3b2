/*
 * Hosts a search screen for shop items, with a StoreShopListFragment from the layout showing the
 * results and an AutoCompleteSearchView from the options menu feeding it queries. Each text change
 * is passed to the fragment's _get_search_data. Focus on the search view switches between search
 * mode (title cleared, _show_search = 1) and normal mode (title restored, empty query sent, view
 * hidden). finish reads _show_search, so while searching the back action only collapses the search
 * view. The fragment reference comes from onCreate, and the menu listeners call it only through a
 * null-safe call.
 */
package com.melsatia.kotlin.store.list.storeshop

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

/*************************************************
商城物品查询
 **************************************************/

class StoreShopSearchListActivity : BaseActivity() {

    /**
     * Read by finish to choose between collapsing the search view and really closing the activity.
     */
    private var _show_search = 0//判断是否显示搜索框
    private var _search_view: AutoCompleteSearchView? = null//搜索框
    private var _search_store_shop_fragment: StoreShopListFragment? = null//搜索物品列表

    private val _activity_title = "查找物品"

    //创建方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_shop_search_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        val _fragment = supportFragmentManager.findFragmentById(R.id._search_store_shop_list_fragment)
        // This cast expects the layout to hold a StoreShopListFragment under this id, and every
        // query from the listeners below goes to it.
        _search_store_shop_fragment = _fragment as StoreShopListFragment
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val searchItem = menu?.findItem(R.id.action_search)
        // If the action view is not an AutoCompleteSearchView, the safe cast leaves _search_view
        // null and every later call on it is skipped.
        _search_view = searchItem?.getActionView() as? AutoCompleteSearchView
        _search_view?.setQueryHint("请输入物品名称...")

        //监听输入焦点
        _search_view?.setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { _view, _has_focus ->
            if (!_has_focus) {
                // Losing focus re-queries with an empty string so the list leaves its filtered
                // state.
                _search_store_shop_fragment?._get_search_data("")
                findViewById<TextView>(R.id._action_title).text = _activity_title
                _search_view?.setVisibility(View.GONE)
                _search_view?.isIconified = true
                _show_search = 0
            } else {
                _search_view?.setVisibility(View.VISIBLE)
                _search_view?.isIconified = false
                findViewById<TextView>(R.id._action_title).text = ""
                // With this set, the next finish collapses the search view instead of closing the
                // activity.
                _show_search = 1
            }
        })

        //监听关闭按钮
        _search_view?.setOnCloseListener(SearchView.OnCloseListener {
            // Returning true consumes the close event, so SearchView skips its default collapse
            // and the view stays visible.
            _search_view?.setVisibility(View.VISIBLE)
            true
        })

        //监听输入搜索
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(_query: String): Boolean {
                // Submitting does nothing more, since results already follow each keystroke in
                // onQueryTextChange.
                return true
            }

            override fun onQueryTextChange(_text: String): Boolean {
                // Every change re-queries: typing "ab" calls _get_search_data with "a" and then
                // with "ab".
                _search_store_shop_fragment?._get_search_data(_text)
                return true
            }
        })

        //自动展开搜索框
        _search_view?.setIconified(false)
        return true
    }

    //重写退出
    override fun finish() {
        // The keyboard is closed on every finish call, including one that only collapses the
        // search view.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._search_store_shop_list_edit))
        if (_show_search == 1) {
            _search_view?.let {
                _search_view?.setVisibility(View.GONE)
                _search_view?.isIconified = true
            }
            // Returning early skips super.finish, so the activity stays open.
            return
        }
        super.finish()
    }


}
