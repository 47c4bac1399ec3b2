/*
 * Hosts two tabs, class cases and child cases, in a pager linked to a sliding tab strip. A
 * broadcast receiver registered in onCreate refreshes both lists, so other screens can trigger a
 * reload by sending "_get_br_observe_list". The floating button opens the add screen, and the
 * search menu item opens the search list. The receiver is unregistered once, by whichever of
 * finish or onDestroy runs first.
 */
package com.melsatia.kotlin.observe.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.observe.add.ObserveAddActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

class ObserveListActivity : BaseActivity(), OnTabSelectListener {

    private val _activity_title = "观察案例"
    /**
     * Updated by the tab listener. It is read as the pager's starting page only during
     * _init_tab_pager, before any tab event.
     */
    private var _tab_position = 0
    /**
     * The title order must match the order fragments are added in _init_fragment_list: class
     * first, then child.
     */
    private val _tab_title: Array<String> = arrayOf("班级案例", "幼儿案例")
    private val _tab_fragment = ArrayList<Fragment>()
    /**
     * Both calls are null-safe, so a broadcast that arrives before the fragments are created does
     * nothing.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _observe_class_fragment?._get_observe_class_refresh()
            _observe_child_fragment?._get_observe_child_refresh()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registration happens after _init_view, so both fragment fields are already set when a
        // broadcast can arrive.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_observe_list", _br)
    }


    private fun _init_view() {
        _init_action(R.layout.activity_observe_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<FloatingActionButton>(R.id._observe_list_add).setOnClickListener {
            AnkoInternals.internalStartActivity(this@ObserveListActivity, ObserveAddActivity::class.java, arrayOf())
        }
        _init_tab_pager()
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    private var _observe_class_fragment: ObserveClassListFragment? = null
    private var _observe_child_fragment: ObserveChildListFragment? = null
    /**
     * The fragment instances are kept in fields so the receiver reaches the same objects the pager
     * displays.
     */
    fun _init_fragment_list() {
        _observe_class_fragment = ObserveClassListFragment()
        _observe_child_fragment = ObserveChildListFragment()
        _tab_fragment.add(_observe_class_fragment?: ObserveClassListFragment())
        _tab_fragment.add(_observe_child_fragment?: ObserveChildListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()
        findViewById<TabViewPaper>(R.id._observe_list_pager).adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // The limit is set to the fragment count, which is 2 here.
        findViewById<TabViewPaper>(R.id._observe_list_pager).offscreenPageLimit = _tab_fragment.size
        findViewById<TabViewPaper>(R.id._observe_list_pager).currentItem = _tab_position
        findViewById<SlidingTabLayout>(R.id._observe_list_tab)
            .setViewPager(findViewById<TabViewPaper>(R.id._observe_list_pager))
        // The listener only records the selected position; the tab strip and pager already switch
        // pages through setViewPager.
        findViewById<SlidingTabLayout>(R.id._observe_list_tab).setOnTabSelectListener(this)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_none_menu, menu)
        // Returning true lets the inflated search menu be shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            AnkoInternals.internalStartActivity(this, ObserveSearcListActivity::class.java, arrayOf())
        }
        // Other items, and the search item after it starts its screen, fall through to the base
        // handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * _br_tag guards the unregister so it runs only once, even though both finish and onDestroy
     * reach it.
     */
    private var _br_tag = true
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {

    }

    /**
     * This screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
