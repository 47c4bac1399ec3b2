/*
 * Hosts the pending and handled task lists as two tabs in a pager and keeps both in step with a
 * broadcast. onCreate builds the layout and pager, then registers _br for the
 * "_get_br_handle_list" action, and each broadcast makes both fragments run their refresh request
 * again. Fragments already held by the fragment manager are reused, so the pager and the receiver
 * work on the instances the system restored. The receiver is unregistered once, in whichever of
 * finish or onDestroy runs first, guarded by _br_tag.
 */
package com.melsatia.kotlin.handle.apps.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import qqkj.qqkj_library.broadcast.BroadCastUtil

class HandleAppListActivity : BaseActivity(), OnTabSelectListener {

    private val _tab_title = arrayOf("未处理", "已处理")

    private val _activity_title = "我的待办"

    private val _tab_fragment = arrayListOf<Fragment>()

    /**
     * Updated on every tab select or reselect but read only when the pager is built in onCreate,
     * so the pager always opens on tab 0.
     */
    private var _tab_position = 0

    private var _handle_none_fragment : HandleAppNoneListFragment? = null

    private var _handle_already_fragment : HandleAppAlreadyListFragment? = null

    override fun onTabReselect(position: Int) {
        this._tab_position = position
    }

    override fun onTabSelect(position: Int) {
        this._tab_position = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registered after _init_view, so the fragment fields the receiver calls are already set.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_handle_list", _br)

    }

    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so no permissions are listed for BaseActivity.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_view(){
        _init_action(R.layout.activity_handle_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _init_tab_pager()
    }

    fun _init_fragment_list(){
        // Checking the fragment manager first avoids creating a second copy next to a fragment
        // restored after a configuration change.
        _handle_none_fragment = supportFragmentManager.fragments.filterIsInstance<HandleAppNoneListFragment>().firstOrNull() ?: HandleAppNoneListFragment()
        _handle_already_fragment = supportFragmentManager.fragments.filterIsInstance<HandleAppAlreadyListFragment>().firstOrNull() ?: HandleAppAlreadyListFragment()
        _tab_fragment.add(_handle_none_fragment?:HandleAppNoneListFragment())
        _tab_fragment.add(_handle_already_fragment?:HandleAppAlreadyListFragment())
    }

    fun _init_tab_pager(){
        _init_fragment_list()

        findViewById<TabViewPaper>(R.id._handle_list_pager).adapter = BaseFragmentPagerAdapter(supportFragmentManager,
            _tab_fragment, _tab_title)

        // The limit equals the tab count (2), so both fragments stay alive and a broadcast refresh
        // also reaches the tab that is not shown.
        findViewById<TabViewPaper>(R.id._handle_list_pager).offscreenPageLimit = _tab_fragment.size

        findViewById<TabViewPaper>(R.id._handle_list_pager).currentItem = _tab_position

        findViewById<SlidingTabLayout>(R.id._handle_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._handle_list_pager))
        findViewById<SlidingTabLayout>(R.id._handle_list_tab).setOnTabSelectListener(this)
    }

    /**
     * Lets finish and onDestroy both try to unregister the receiver while only the first call
     * actually does it.
     */
    private var _br_tag = true

    // Refreshes both tab lists when the handle list broadcast arrives
    private val _br = object : BroadcastReceiver() {
        // The intent's contents are not read; any broadcast on this action refreshes both tabs.
        override fun onReceive(context: Context?, intent: Intent?) {
            _handle_none_fragment?._get_handle_refresh()
            _handle_already_fragment?._get_handle_refresh()
        }
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)
                ._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)
                ._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
