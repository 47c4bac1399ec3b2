/*
 * Hosts a case search screen whose results come from an ObserveChildListFragment declared in the
 * layout. The action-bar search view forwards each text change to that fragment. Its focus changes
 * switch the screen between searching and idle: gaining focus blanks the title, and losing focus
 * restores the title and sends an empty query. _show_search records the mode, so finish only
 * collapses the search view while searching and closes the activity otherwise.
 */
package com.melsatia.kotlin.observe.list

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class ObserveSearcListActivity : BaseActivity() {

    private val _activity_title = "查找案例"

    /**
     * Set to 1 while the search view has focus and 0 otherwise; finish reads it.
     */
    private var _show_search = 0

    private var _search_view: AutoCompleteSearchView? = null

    private var _search_observe_fragment: ObserveChildListFragment? = null

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        //放置布局
        _init_action(R.layout.activity_observe_search_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        // This hard cast throws if the layout lacks this fragment id or holds a fragment of
        // another type.
        _search_observe_fragment = supportFragmentManager.findFragmentById(R.id._search_observe_list_fragment) as ObserveChildListFragment
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu,menu)
        // The safe cast leaves _search_view null if the action view is not an
        // AutoCompleteSearchView, and every later ?. call then does nothing.
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入案例名称..."

        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    //失去焦点
                    //代表当前状态不在搜索

                    _search_observe_fragment?._get_search_data("")
                    // Leaving search resets the screen to idle: empty query sent, title restored,
                    // search view hidden and iconified, flag cleared.
                    findViewById<TextView>(R.id._action_title).text = _activity_title
                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true
                    _show_search = 0
                }else{
                    //获取焦点
                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false
                    findViewById<TextView>(R.id._action_title).text = ""
                    _show_search = 1
                }
            }

        })

        _search_view?.setOnCloseListener(object : androidx.appcompat.widget.SearchView.OnCloseListener{
            override fun onClose(): Boolean {
                // Returning true marks the close event as handled, so SearchView's default
                // collapse does not run and the view stays visible.
                _search_view?.visibility = View.VISIBLE
                return true
            }  //关闭事件

        })

        _search_view?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }

            /*文字改变监听   */
            override fun onQueryTextChange(_text: String): Boolean {
                // Every text change goes straight to the fragment, including deletions down to an
                // empty string; submitting adds nothing beyond consuming the event.
                _search_observe_fragment?._get_search_data(_text)
                return true
            }

        })

        // Expands the search view as soon as the menu is built, so the user can type right away.
        _search_view?.isIconified = false
        return true
    }

    override fun finish() {
        //关闭了搜索
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._search_observe_list_edit))
        //正在搜索时只收起搜索框
        if(_show_search == 1){
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        }else
            super.finish()
    }
}
