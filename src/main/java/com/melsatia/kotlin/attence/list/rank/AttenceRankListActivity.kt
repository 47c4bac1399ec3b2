/*
 * Shows a two-tab ranking screen, an early-arrival list and a late-arrival list, for one date. The
 * date comes from the "_date" intent extra or, without it, today's date formatted by
 * DateFormatUtil, and it must be set before the fragments are built so each fragment receives it
 * through _set_date. The tab strip and pager are both driven by the shared _tab_fragment list and
 * _tab_title array, which have matching order. Picking a date from the calendar menu updates the
 * date label and asks both fragments to refresh with the new date.
 */
package com.melsatia.kotlin.attence.list.rank

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import java.util.Date

class AttenceRankListActivity : BaseActivity(), OnTabSelectListener {
    /**
     * 标题
     */
    private val _activity_title: String = "排行榜"
    /**
     * TabLayout 标题
     */
    private val _tab_title = arrayOf("早到榜", "迟到榜")
    /**
     * 当前Tab位置
     */
    private var _tab_position = 0

    /**
     * Fragment ArrayList
     */
    private val _tab_fragment: ArrayList<Fragment> = ArrayList()

    /**
     * 日期
     */
    private var _date: String = ""

    /**
     * Kept as fields, not only inside the pager list, so the calendar callback can reach the same
     * instances the pager shows.
     */
    private var _early_fragment: AttenceRankEarlyListFragment? = null
    private var _late_fragment: AttenceRankLateListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before _init_tab_pager, because _init_fragment_list passes _date to the
        // fragments and _date is only filled in here.
        _init_view()
        _init_tab_pager()
    }

    /**
     * 初始化View
     */
    private fun _init_view() {
        _init_action(R.layout.activity_attence_rank_list_layout_kt)
        //Title
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //Date
        val _param_date = intent.getStringExtra("_date")
        // A missing extra falls back to the current date, so the label and the fragments always
        // get a non-null date string.
        _date = _param_date ?: DateFormatUtil()._get_time_3(Date())
        findViewById<TextView>(R.id._attence_rank_list_date).text = _date
    }

    /**
     * 初始化TabLayout与Pager
     */
    fun _init_tab_pager() {
        //初始化Frgament集合
        _init_fragment_list()
        //初始化Adapter
        findViewById<TabViewPaper>(R.id._attence_rank_list_pager).adapter = BaseFragmentPagerAdapter(
            supportFragmentManager, _tab_fragment, _tab_title
        )
        //预加载的数量为所有Fragment的数量
        findViewById<TabViewPaper>(R.id._attence_rank_list_pager).offscreenPageLimit = _tab_fragment.size
        //设置当前显示的界面
        findViewById<TabViewPaper>(R.id._attence_rank_list_pager).currentItem = _tab_position
        //初始化TabLayout
        findViewById<SlidingTabLayout>(R.id._attence_rank_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._attence_rank_list_pager))
        //设置监听
        findViewById<SlidingTabLayout>(R.id._attence_rank_list_tab).setOnTabSelectListener(this)
        //选中
        findViewById<SlidingTabLayout>(R.id._attence_rank_list_tab).currentTab = intent.getIntExtra("_tab_position", 0)
    }


    /**
     * TabLayout监听 -- 重复选择
     */
    override fun onTabReselect(position: Int) {
        // Only recorded; _tab_position is read once, when _init_tab_pager sets the pager's first
        // item.
        _tab_position = position
    }

    /**
     * TabLayout监听 -- 选择
     */
    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    /**
     * 初始化Fragment集合
     */
    fun _init_fragment_list() {
        // Reuses an early-list fragment the fragment manager already holds, as after the activity
        // is recreated and its fragments are restored, and creates a new one only when none is
        // found.
        _early_fragment = supportFragmentManager.fragments.filterIsInstance<AttenceRankEarlyListFragment>().firstOrNull()
            ?: AttenceRankEarlyListFragment()
        _early_fragment?._set_date(_date)
        _late_fragment = supportFragmentManager.fragments.filterIsInstance<AttenceRankLateListFragment>().firstOrNull()
            ?: AttenceRankLateListFragment()
        _late_fragment?._set_date(_date)
        // Insertion order must match _tab_title, so index 0 is the early list and index 1 the late
        // list.
        _tab_fragment.add(_early_fragment ?: AttenceRankEarlyListFragment())
        _tab_fragment.add(_late_fragment ?: AttenceRankLateListFragment())
    }

    /**
     * 初始化菜单
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.attence_rank_list_menu, menu)
        // Returning true lets Android show the inflated menu, which holds the calendar action.
        return true
    }

    /**
     * 权限相关 设置可见与不可见
     */
    override fun _get_user_permission() {

    }

    /**
     * 权限相关 某些可见与不可见的权限
     */
    override fun _set_user_permission(): Array<String> {
        // An empty array means this screen asks for no permission-based visibility.
        return arrayOf()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // 选中日历
        if (id == R.id.action_calendar) {
            // The picker delivers its choice through _get_date_all; a null date is ignored,
            // leaving the label and both lists unchanged.
            DateSelectUtil()._select_hz_material_date(
                supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_param_date: String?) {
                        if (_param_date != null) {
                            findViewById<TextView>(R.id._attence_rank_list_date).text = _param_date
                            _early_fragment?._get_refresh_data(_param_date)
                            _late_fragment?._get_refresh_data(_param_date)
                        }
                    }
                })
        }
        // Every item, the calendar included, is still passed on to the base class, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }
}
