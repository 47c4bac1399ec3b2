/*
 * Hosts a five-tab paged list of loan records, with one StoreMineLoanListFragment per tab, each
 * refreshed with its own state string. onCreate builds the layout and pager, which creates the
 * fragments, attaches them through BaseFragmentPagerAdapter and runs _load_data straight away. It
 * then registers two receivers. A broadcast on the reload action reruns _load_data for every tab,
 * and one on the finish action closes the screen.
 */
package com.melsatia.kotlin.store.list.mineloan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import java.util.ArrayList

import qqkj.qqkj_library.broadcast.BroadCastUtil

class StoreMineLoanListActivity                                             :   BaseActivity()                                          ,
                                                                                OnTabSelectListener                                 {

    // view
    private val _activity_title                         :   String                                                          =   "我的借用单"

    /**
     * Titles are matched to _tab_fragment by index, so these five entries and the five fragments
     * added in _init_fragment_list must stay in the same order and count.
     */
    private val _tab_title                              :   Array<String>                                                   =   arrayOf("全部" , "待审核" , "待领取" , "待签字" , "待提交")
    private val _tab_fragment                           :   ArrayList<Fragment>                                             =   ArrayList()
    /**
     * Only the tab listeners write this. It is read once in _init_tab_pager, before any selection
     * can happen, so the pager always opens on index 0.
     */
    private var _tab_position                           :   Int                                                             =   0
    /**
     * The tab fragments are kept apart from _tab_fragment so _load_data can refresh each tab with
     * its own state. Each is assigned once in _init_fragment_list and never cleared.
     */
    private var _all_fragment                           :   StoreMineLoanListFragment?                                      =   null
    private var _wait_fragment                          :   StoreMineLoanListFragment?                                      =   null
    private var _sign_fragment                          :   StoreMineLoanListFragment?                                      =   null
    private var _recipient_fragment                     :   StoreMineLoanListFragment?                                      =   null
    private var _commit_fragment                        :   StoreMineLoanListFragment?                                      =   null

    // broadcast
    private var _br_tag                                 :   Boolean                                                         =   true
    /**
     * Any broadcast on the finish action closes the screen, and finish then unregisters both
     * receivers.
     */
    private val _br_finish                              :   BroadcastReceiver                                               =   object :BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            finish()
        }
    }

    /**
     * Any broadcast on the reload action refreshes all five tabs, whatever the intent carries.
     */
    private val _br                                     :   BroadcastReceiver                                               =   object :BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            _load_data()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registration comes after _init_view, so a reload broadcast cannot reach _load_data
        // before the fragment fields are set.
        BroadCastUtil.getIns(this)._get_broadcast("_get_store_mine_loan_list" , _br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_mine_loan_list" , _br_finish)
    }

    override fun _get_user_permission() {

    }

    /**
     * An empty array tells the base class this screen needs no permissions.
     */
    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_mine_loan_list_layout_kt)
        val _title                                      =   findViewById<TextView>(R.id._action_title)
        _title.text                                     =   _activity_title
        _init_tab_pager()
    }

    override fun onTabSelect(_position: Int) {
        _tab_position                                   =   _position
    }

    override fun onTabReselect(position: Int) {
        _tab_position                                   =   position
    }

    /**
     * Creates the fragments in tab order: first the all tab, then the tabs that _load_data
     * refreshes with states 1, 2, 3 and 4. So page index i shows state i for i from 1 to 4.
     */
    fun _init_fragment_list(){
        _all_fragment                                   =   StoreMineLoanListFragment()
        _wait_fragment                                  =   StoreMineLoanListFragment()
        _recipient_fragment                             =   StoreMineLoanListFragment()
        _sign_fragment                                  =   StoreMineLoanListFragment()
        _commit_fragment                                =   StoreMineLoanListFragment()
        _tab_fragment.add(_all_fragment?:StoreMineLoanListFragment())
        _tab_fragment.add(_wait_fragment?:StoreMineLoanListFragment())
        _tab_fragment.add(_recipient_fragment?:StoreMineLoanListFragment())
        _tab_fragment.add(_sign_fragment?:StoreMineLoanListFragment())
        _tab_fragment.add(_commit_fragment?:StoreMineLoanListFragment())
    }



    fun _init_tab_pager(){
        _init_fragment_list()
        val _start_pager                                =   findViewById<TabViewPaper>(R.id._store_mine_loan_list_pager)
        _start_pager.adapter                            =   BaseFragmentPagerAdapter(supportFragmentManager , _tab_fragment , _tab_title)
        // The offscreen limit is set to the fragment count, 5, so no tab falls outside the pager's
        // retained range.
        _start_pager.setOffscreenPageLimit(_tab_fragment.size)
        _start_pager.setCurrentItem(_tab_position)
        val _start_tab                                  =   findViewById<SlidingTabLayout>(R.id._store_mine_loan_list_tab)
        // Looks the pager up again instead of reusing _start_pager. Both lookups return the same
        // view, so tabs and pages stay in step and tab taps reach onTabSelect.
        _start_tab.setViewPager(findViewById<TabViewPaper>(R.id._store_mine_loan_list_pager))
        _start_tab.setOnTabSelectListener(this)
        // Data is requested right after the adapter is set, possibly before the fragments are
        // attached. The fragment callback drops a first answer that arrives while it has no
        // activity.
        _load_data()

    }

    /**
     * The all tab is refreshed at once with an empty state, and the others follow 300 ms apart:
     * state 1 at 300 ms, 2 at 600, 3 at 900 and 4 at 1200. Each Handler posts to the looper of the
     * thread that calls _load_data.
     */
    fun _load_data(){
        _all_fragment?._get_mine_loan_refresh("")
        Handler().postDelayed({
            _wait_fragment?._get_mine_loan_refresh("1")
        } , 300)
        Handler().postDelayed({
            _recipient_fragment?._get_mine_loan_refresh("2")
        } , 600)
        Handler().postDelayed({
            _sign_fragment?._get_mine_loan_refresh("3")
        } , 900)
        Handler().postDelayed({
            _commit_fragment?._get_mine_loan_refresh("4")
        } , 1200)

    }

    /**
     * Receivers are unregistered here or in onDestroy, whichever runs first. _br_tag keeps a later
     * call from unregistering them twice.
     */
    override fun finish() {
        if (_br_tag){
            _br_tag                                     =   false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag                                     =   false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
