/*
 * Hosts the kindergarten list fragment with a search box in the action bar. The screen closes
 * itself when the _get_switch_kinder_finish broadcast arrives. Each change of query text is passed
 * to the fragment's _get_search_kinder, and an empty string lists everything. _show_search records
 * whether the search box is open. While it is 1, finish() only collapses the box instead of
 * closing the screen; losing focus resets it to 0.
 */
package com.melsatia.kotlin.kinder.kinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

/**
 * 切换幼儿园Activity
 */
class SwitchKinderActivity : BaseActivity() {

    private var _kinder_fragment: SwitchKinderFragment? = null
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * Holds 1 while the search box has focus and 0 otherwise; finish() branches on it.
     */
    private var _show_search: Int = 0

    private val _activity_title: String = "切换幼儿园"
    /**
     * Stays true until the finish receiver has been unregistered.
     */
    private var _br_tag: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is unregistered once in finish() or onDestroy(). _br_tag guards it so
        // repeated calls do not unregister twice.
        BroadCastUtil.getIns(this)._get_broadcast("_get_switch_kinder_finish", _br_finish)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_kinder_list_layout_kt)
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        // The cast throws if the layout's fragment is missing or of another type.
        _kinder_fragment = supportFragmentManager.findFragmentById(R.id._kinder_list_fragment) as SwitchKinderFragment

        // An empty query loads the full list.
        _kinder_fragment?._get_search_kinder("")
    }

    //广播 关闭当前Activity
    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The search state is reset first so that finish() closes the screen rather than just
            // collapsing the search box.
            _show_search = 0
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)

        //搜索
        val _search_item: MenuItem? = menu?.findItem(R.id.action_search)
        _search_view = _search_item?.actionView as? AutoCompleteSearchView

        //设置搜索框提示文字
        _search_view?.queryHint = "请输入幼儿园名称..."
        //设置搜索框的焦点变化监听
        _search_view?.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // On focus loss the list goes back to the full list and the title is restored.
                _kinder_fragment?._get_search_kinder("")
                (findViewById<TextView>(R.id._action_title)).text = _activity_title
                _search_view?.visibility = View.GONE
                _search_view?.setIconified(true)
                _show_search = 0
            } else {
                _search_view?.visibility = View.VISIBLE
                _search_view?.setIconified(false)
                // Marks search as open, then clears the title so the box takes its place.
                _show_search = 1
                (findViewById<TextView>(R.id._action_title)).text = ""
            }
        }
        //关闭搜索框
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            // Returning true consumes the close event, and the box stays visible.
            true
        }
        //搜索框输入
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(_query: String): Boolean {
                // Submitting does nothing extra, since results already follow each text change.
                return true
            }

            override fun onQueryTextChange(_text: String): Boolean {
                _kinder_fragment?._get_search_kinder(_text)
                return true
            }
        })
        return true
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    override fun finish() {
        // The keyboard is closed on every call, including calls that only collapse the search box.
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._kinder_list_edit))
        // Example: pressing back while search is open collapses the box and the screen stays. Once
        // _show_search is 0, a later finish() unregisters the receiver and closes the screen.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.setIconified(true)
        } else {
            if (_br_tag) {
                _br_tag = false
                BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            }
            super.finish()
        }
    }

    override fun onDestroy() {
        // Covers the screen being destroyed without passing through this class's finish().
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
