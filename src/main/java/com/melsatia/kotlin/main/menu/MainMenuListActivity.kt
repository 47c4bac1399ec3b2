/*
 * Screen that lists all menu groups, each with its own grid of entries. It loads the groups
 * through the menu presenter on start, and again whenever the "_get_main_menu_list" broadcast
 * arrives. Results come back through _get_main_menu_list, which builds MainMenuTypeAdapter on the
 * first success and afterwards refreshes or appends. The receiver is registered in onCreate and
 * unregistered only once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.main.menu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_main_new_menu
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainNewMenuListInterface

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil

class MainMenuListActivity : BaseActivity(), ViewMainNewMenuListInterface {
    private var _adapter: MainMenuTypeAdapter? = null
    private val _activity_title: String = "更多功能"
    /**
     * True while the receiver is registered; it keeps the receiver from being unregistered twice.
     */
    private var _br_tag: Boolean = true
    var _page: Int = 1
    private val _br_get_main_menu_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Uses the same request arguments as the first load in onCreate, so a broadcast
            // reloads the same list.
            _presenter_main_new_menu(this@MainMenuListActivity)._get_main_new_menu_list("3", "0")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_get_main_menu_list", _br_get_main_menu_list)
        _presenter_main_new_menu(this)._get_main_new_menu_list("3", "0")
    }

    private fun _init_view() {
        _init_action(R.layout.activity_main_menu_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    override fun _get_main_menu_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainNewMenuListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (!_result) {
            if (_error != null) _hzkj_toast(this, _error)
            return
        }
        // Uses page 1 when the result carries no page number.
        this._page = _page ?: 1
        // The first success creates the adapter with the whole list, whatever _refresh says. Later
        // results replace the data when _refresh is true, append when it is false, and are ignored
        // when it is null.
        if (_adapter == null) {
            _adapter = MainMenuTypeAdapter(this, _model, R.layout.fragment_main_menu_type_item_layout_kt)
            findViewById<RecyclerView>(R.id._main_menu_recycler).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id._main_menu_recycler).adapter = _adapter
        } else if (_refresh != null) {
            if (_refresh) _adapter?.refresh(_model) else _adapter?.loadmore(_model)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_select -> {
                // Sends no request itself, because each add or delete was already sent to the
                // server when it was tapped in MainMenuAdapter.
                _hzkj_toast(this, "保存成功")
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_main_menu_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_main_menu_list)
        }
        super.onDestroy()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }
}
