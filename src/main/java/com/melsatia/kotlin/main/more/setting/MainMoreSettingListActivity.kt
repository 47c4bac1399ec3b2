/*
 * Shows the app-menu settings screen: a four-column grid of entries the user has added and a
 * vertical list of entries not yet added, both filled by one presenter request. The request runs
 * on every onResume and again whenever the "_get_main_more_menu_setting_list" broadcast arrives,
 * which the adapters send after each successful add or delete. Each successful response replaces
 * both adapters with new ones. The receiver is registered in onCreate and unregistered only once,
 * by whichever of finish or onDestroy runs first, through a shared flag. The save item only
 * confirms and closes.
 */
package com.melsatia.kotlin.main.more.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_main_home_more_menu
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import qqkj.qqkj_library.broadcast.BroadCastUtil

class MainMoreSettingListActivity : BaseActivity(), ViewMainMoreMenuListInterface {
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> = arrayOf()

    /*广播标识*/
    private var _br_tag = true
    /*广播接收器*/
    private val _br_get_main_more_menu_setting_list = object : BroadcastReceiver() {
        // Runs the same request as onResume, with the same empty argument, so a tap on a cell
        // shows up without leaving the screen.
        override fun onReceive(context: Context?, intent: Intent?) {
            /* 更新数据 */
            _presenter_main_home_more_menu(this@MainMoreSettingListActivity)._get_home_more_menu_list("")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /* 注册广播 */
        BroadCastUtil.getIns(this@MainMoreSettingListActivity)._get_broadcast("_get_main_more_menu_setting_list", _br_get_main_more_menu_setting_list)
        /* 初始化控件 */
        _init_view()
    }

    override fun onResume() {
        super.onResume()
        /*获取列表*/
        _presenter_main_home_more_menu(this@MainMoreSettingListActivity)._get_home_more_menu_list("")
    }

    private val _activity_title: String = "设置应用"
    /* 初始化控件 */
    private fun _init_view() {
        /* 初始化标题栏 */
        _init_action(R.layout.activity_main_more_list_layout_kt)
        /* 标题栏文本 */
        findViewById<TextView>(R.id._action_title).text = _activity_title

        /* 初始化列表 */
        findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler)?.isNestedScrollingEnabled = false
        // Nested scrolling is turned off for both lists.
        findViewById<RecyclerView>(R.id._main_more_menu_list_recycler)?.isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler).layoutManager = LinearLayoutManager(this@MainMoreSettingListActivity)
        // Added entries are laid out in 4 columns. The spacing decoration below is built with the
        // same 4.
        findViewById<RecyclerView>(R.id._main_more_menu_list_recycler).layoutManager = GridLayoutManager(this@MainMoreSettingListActivity, 4)
        findViewById<RecyclerView>(R.id._main_more_menu_list_recycler).addItemDecoration(GridSpacingItemDecoration(4, 2, false))
    }


    /* 应用菜单列表回调 */
    override fun _get_main_more_menu_list(
        _result: Boolean,
        _interface_name: String,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // On failure nothing is shown and the old adapters stay in place. On success user_list
        // feeds the added grid and app_list feeds the not-added list.
        if (_result) {
            /* 已经添加的应用部分 */
            findViewById<RecyclerView>(R.id._main_more_menu_list_recycler)?.adapter = MainMoreSettingAlreadyListAdapter(
                this@MainMoreSettingListActivity,
                _model.user_list,
                R.layout.fragment_main_menu_item_layout_kt
            )

            /* 未添加的应用部分 */
            findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler)?.adapter = MainMoreSettingOneListAdapter(
                this@MainMoreSettingListActivity,
                _model.app_list,
                R.layout.item_main_more_setting_one_menu_layout_kt
            )
        }
    }

    /* 顶部菜单 */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId)
        {
            /* 保存 */
            R.id.action_select -> {
                // Saving sends no request of its own, because each add or delete was already sent
                // when its cell was tapped.
                _hzkj_toast(this@MainMoreSettingListActivity, "保存成功")
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // The flag keeps the receiver from being unregistered twice, since finish is usually
        // followed by onDestroy.
        if (_br_tag) {
            _br_tag = false
            /*注销广播*/
            BroadCastUtil.getIns(this@MainMoreSettingListActivity)._get_un_broadcast(_br_get_main_more_menu_setting_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        // onDestroy can run without finish having been called, so it unregisters here if finish
        // has not already done so.
        if (_br_tag) {
            _br_tag = false
            /*注销广播*/
            BroadCastUtil.getIns(this@MainMoreSettingListActivity)._get_un_broadcast(_br_get_main_more_menu_setting_list)
        }
        super.onDestroy()
    }
}
