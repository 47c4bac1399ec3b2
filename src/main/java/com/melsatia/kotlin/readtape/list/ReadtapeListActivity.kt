/*
 * Hosts the unprocessed and processed readtape lists as two tabs in a TabViewPaper, driven by a
 * SlidingTabLayout, and keeps both lists in step through a broadcast. onCreate builds the layout
 * and tabs, then registers _br for "_refresh_readtape_list". Each broadcast asks both fragments to
 * reload. Whichever of finish and onDestroy runs first unregisters the receiver, and _br_tag stops
 * the other from unregistering a second time.
 */
package com.melsatia.kotlin.readtape.list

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

/**
 * 来文列表
 */
class ReadtapeListActivity : BaseActivity(), OnTabSelectListener {


    private val _activity_title = "来文处理"

    /**
     * Kept as fields, besides their place in _tab_fragment, so the receiver can call their refresh
     * methods directly.
     */
    private var _readtape_none_fragment: ReadtapeNoneListFragment? = null
    private var _readtape_already_fragment: ReadtapeAlreadyListFragment? = null

    //当前item 的 索引
    private var _tab_position: Int = 0

    //tab 页面名称
    private val _tab_title: Array<String> = arrayOf("未处理", "已处理")

    //tab fragment list
    private val _tab_fragment = ArrayList<Fragment>()

    //初始化广播 开关
    private var _br_tag = true
    //初始化广播
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        // Both fragments are created inside _init_view, before the receiver is registered, so the
        // safe calls below find them set.
        override fun onReceive(p0: Context?, p1: Intent?) {
            //无论是未处理还是已处理 请求第一页数据 重新组合数据
            _readtape_none_fragment?._get_readtape_refresh()
            _readtape_already_fragment?._get_readtape_refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registration follows _init_view, so the fragment fields are already assigned when the
        // first broadcast can arrive.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_readtape_list", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_readtape_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _init_tab_pager()
    }

    /**
     * tab item 点击事件
     */
    override fun onTabReselect(position: Int) {
        // Select and reselect only record the index. _tab_position is read once, in
        // _init_tab_pager, before any tab event can occur.
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    /**
     * 初始化 tab fragment 列表
     */
    fun _init_fragment_list() {
        // The order added here must match _tab_title: index 0 is unprocessed ("未处理") and index 1
        // is processed ("已处理").
        _readtape_none_fragment = ReadtapeNoneListFragment()
        _readtape_already_fragment = ReadtapeAlreadyListFragment()
        _tab_fragment.add(_readtape_none_fragment ?: ReadtapeNoneListFragment())
        _tab_fragment.add(_readtape_already_fragment ?: ReadtapeAlreadyListFragment())
    }

    /**
     * 初始化 tab pager
     */
    fun _init_tab_pager() {
        _init_fragment_list()
        findViewById<TabViewPaper>(R.id._readtape_list_pager).setAdapter(BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title))
        // The offscreen limit is set to the tab count, 2, so the pager is asked to keep both tab
        // fragments while either is shown.
        findViewById<TabViewPaper>(R.id._readtape_list_pager).setOffscreenPageLimit(_tab_fragment.size);
        findViewById<TabViewPaper>(R.id._readtape_list_pager).setCurrentItem(_tab_position)
        // The tab strip is attached only after the pager has its adapter, because SlidingTabLayout
        // builds its tabs from that adapter.
        findViewById<SlidingTabLayout>(R.id._readtape_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._readtape_list_pager))
        findViewById<SlidingTabLayout>(R.id._readtape_list_tab).setOnTabSelectListener(this)
    }

    /**
     * No runtime permissions are requested. The handler does nothing and the list is empty.
     */
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }


    /**
     * Unregistering here stops refresh broadcasts as soon as the screen starts closing. The
     * cleared flag then makes onDestroy skip a second unregister.
     */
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
}
