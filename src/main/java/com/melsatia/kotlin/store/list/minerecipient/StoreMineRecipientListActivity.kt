/*
 * Shows a five-tab screen of the user's recipient forms, with one StoreMineRecipientListFragment
 * per tab, and each tab loads its list under its own state string. onCreate builds the layout and
 * pairs the fragments with the titles in a pager linked to a sliding tab strip. It then starts the
 * first load of every tab. Two broadcast receivers then let other screens reload all tabs or close
 * this one. The _br_tag flag makes sure the receivers are unregistered once, whichever of finish()
 * or onDestroy() runs first.
 */
package com.melsatia.kotlin.store.list.minerecipient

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

import qqkj.qqkj_library.broadcast.BroadCastUtil

class StoreMineRecipientListActivity : BaseActivity(), OnTabSelectListener {

    /**
     * Typed references are kept alongside _tab_fragment so that _load_data can call the refresh
     * method on each tab directly.
     */
    private var _all_fragment: StoreMineRecipientListFragment? = null
    private var _wait_fragment: StoreMineRecipientListFragment? = null
    private var _recipient_fragment: StoreMineRecipientListFragment? = null
    private var _sign_fragment: StoreMineRecipientListFragment? = null
    private var _commit_fragment: StoreMineRecipientListFragment? = null


    private val _activity_title = "我的领用单"
    /**
     * Holds the last tab chosen in the strip, but it is read only when the pager is set up, so the
     * first page shown is tab 0.
     */
    private var _tab_position = 0

    /**
     * The title at index i labels the fragment at index i of _tab_fragment, so both lists must
     * keep the same order and length.
     */
    private val _tab_title = arrayOf("全部", "待审核", "待领取", "待签字", "待提交")
    private val _tab_fragment = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Both receivers are unregistered in finish() or onDestroy(); a refresh broadcast reloads every tab, a
        // finish broadcast closes this screen.
        BroadCastUtil.getIns(this)._get_broadcast("_get_store_mine_recipient_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_mine_recipient_list", _br_finish)
    }

    /**
     * 页面、数据初始化
     */
    private fun _init_view() {
        _init_action(R.layout.activity_store_mine_loan_list_layout_kt)
        (findViewById(R.id._action_title) as TextView).text = _activity_title
        _init_tab_pager()
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    fun _init_fragment_list() {
        _all_fragment = StoreMineRecipientListFragment()
        _wait_fragment = StoreMineRecipientListFragment()
        _recipient_fragment = StoreMineRecipientListFragment()
        _sign_fragment = StoreMineRecipientListFragment()
        _commit_fragment = StoreMineRecipientListFragment()

        // Fragments are added in the order of _tab_title, and _load_data gives them, in this same
        // order, the state strings "", "1", "2", "3" and "4".
        _tab_fragment.add(_all_fragment ?: StoreMineRecipientListFragment())
        _tab_fragment.add(_wait_fragment ?: StoreMineRecipientListFragment())
        _tab_fragment.add(_recipient_fragment ?: StoreMineRecipientListFragment())
        _tab_fragment.add(_sign_fragment ?: StoreMineRecipientListFragment())
        _tab_fragment.add(_commit_fragment ?: StoreMineRecipientListFragment())
    }

    /**
     * 标签页面初始化
     */
    fun _init_tab_pager() {
        _init_fragment_list()
        (findViewById(R.id._store_mine_loan_list_pager) as TabViewPaper).adapter = BaseFragmentPagerAdapter(
                supportFragmentManager, _tab_fragment, _tab_title)
        (findViewById(R.id._store_mine_loan_list_pager) as TabViewPaper).offscreenPageLimit = _tab_fragment.size
        (findViewById(R.id._store_mine_loan_list_pager) as TabViewPaper).currentItem = _tab_position
        (findViewById(R.id._store_mine_loan_list_tab) as SlidingTabLayout)
                .setViewPager(findViewById(R.id._store_mine_loan_list_pager) as TabViewPaper)
        (findViewById(R.id._store_mine_loan_list_tab) as SlidingTabLayout).setOnTabSelectListener(this)
        // Runs only after the adapter is attached, so every fragment reference is set before its
        // refresh call.
        _load_data()
    }

    /**
     * 加载首页数据
     */
    fun _load_data() {
        _all_fragment?._get_mine_recipient_refresh("")
        // Requests are staggered: the first tab starts at once and the others follow at 300, 600,
        // 900 and 1200 ms, so a full reload spans 1.2 seconds. The ?. calls skip any fragment
        // reference that is null.
        Handler().postDelayed({ _wait_fragment?._get_mine_recipient_refresh("1") }, 300)
        Handler().postDelayed({ _recipient_fragment?._get_mine_recipient_refresh("2") }, 600)
        Handler().postDelayed({ _sign_fragment?._get_mine_recipient_refresh("3") }, 900)
        Handler().postDelayed({ _commit_fragment?._get_mine_recipient_refresh("4") }, 1200)
    }

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Fired by the refresh broadcast, this reloads all five tabs from their first page
            // with the same staggered timing.
            _load_data()
        }
    }

    /**
     * Guards the unregister calls below so they run at most once, because closing through finish()
     * is normally followed by onDestroy().
     */
    private var _br_tag = true
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this screen lists no permissions to the base class.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
