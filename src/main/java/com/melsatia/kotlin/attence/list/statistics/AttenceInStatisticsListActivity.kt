/*
 * Hosts the attendance statistics screen as three tabs: day, month and personal. onCreate sets the
 * layout and title, then asks the permission presenter about "attend_statistics_btn". Only that
 * reply builds the tab pager, so the pager has no adapter until it arrives. A "yes" reply shows
 * the tab strip and opens the first tab; any other reply hides the strip and opens the personal
 * tab. Each tab fragment receives the activity's FragmentManager, which the month fragment uses to
 * open its date dialog.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.attence.list.apply.AttenceInApplyListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_attence_permission_info
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper
import org.jetbrains.anko.startActivity
import androidx.fragment.app.Fragment
import java.util.ArrayList

/**
 * 描述：kotlin -- 考勤统计列表
 */
class AttenceInStatisticsListActivity : BaseActivity(), View.OnClickListener, OnTabSelectListener, ViewAttencePermissionInfoInterface {

    private val _activity_title = "考勤统计"

    /**
     * Index of the page to open, in the order of _tab_title and _tab_fragment: 0 day, 1 month, 2
     * personal.
     */
    private var _tab_position = 0
    private val _tab_title = arrayOf("日统计", "月统计", "我的")
    /**
     * Filled by _init_fragment_list in the same order as _tab_title, so each title lines up with
     * its page.
     */
    private val _tab_fragment: ArrayList<Fragment> = ArrayList()

    private var _day_fragment: AttenceInDayStatisticsListFragment? = null
    private var _month_fragment: AttenceInMonthStatisticsListFragment? = null
    private var _mine_fragment: AttenceInMineStatisticsListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

        _presenter_attence_permission_info(this)
            ._get_attence_permission_info("attend_statistics_btn")
    }

    private fun _init_view() {
        _init_action(R.layout.activity_attence_in_statistics_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    fun _init_tab_pager() {

        _init_fragment_list()

        findViewById<TabViewPaper>(R.id._attence_statistics_list_pager).adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // A limit equal to the page count (3) keeps every fragment alive while swiping, so each
        // keeps its loaded data and chosen date.
        findViewById<TabViewPaper>(R.id._attence_statistics_list_pager).offscreenPageLimit = _tab_fragment.size
        // Set before the tab strip is bound, so the strip starts on the page the permission reply
        // chose.
        findViewById<TabViewPaper>(R.id._attence_statistics_list_pager).currentItem = _tab_position

        findViewById<SlidingTabLayout>(R.id._attence_statistics_list_tab).setViewPager(findViewById<TabViewPaper>(R.id._attence_statistics_list_pager))
        findViewById<SlidingTabLayout>(R.id._attence_statistics_list_tab).setOnTabSelectListener(this)
    }

    /**
     * Both selection callbacks only record the index in _tab_position.
     */
    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    fun _init_fragment_list() {
        // Reuses a fragment of this type that the FragmentManager already holds, for example after
        // the activity is recreated, and creates one only when none exists. The pager and the
        // manager then refer to the same instance.
        _mine_fragment = supportFragmentManager.fragments.filterIsInstance<AttenceInMineStatisticsListFragment>().firstOrNull()
            ?: AttenceInMineStatisticsListFragment()
        // Each fragment receives the activity's support FragmentManager through
        // _set_fragment_manager.
        _mine_fragment?._set_fragment_manager(this.supportFragmentManager)

        _day_fragment = supportFragmentManager.fragments.filterIsInstance<AttenceInDayStatisticsListFragment>().firstOrNull()
            ?: AttenceInDayStatisticsListFragment()
        _day_fragment?._set_fragment_manager(this.supportFragmentManager)

        _month_fragment = supportFragmentManager.fragments.filterIsInstance<AttenceInMonthStatisticsListFragment>().firstOrNull()
            ?: AttenceInMonthStatisticsListFragment()
        _month_fragment?._set_fragment_manager(this.supportFragmentManager)

        _tab_fragment.add(_day_fragment ?: AttenceInDayStatisticsListFragment())
        _tab_fragment.add(_month_fragment ?: AttenceInMonthStatisticsListFragment())
        _tab_fragment.add(_mine_fragment ?: AttenceInMineStatisticsListFragment())
    }

    /**
     * Both bottom buttons leave this screen; the apply button opens the apply list before
     * finishing.
     */
    override fun onClick(_view: View?) {
        when(_view?.id) {

            // 考勤
            R.id._attence_statistics_list_bottom_attence -> {
                finish()
            }

            // 申请
            R.id._attence_statistics_list_bottom_apply -> {
                startActivity<AttenceInApplyListActivity>()
                finish()
            }
        }
    }

    /**
     * No user-level permissions are requested here; the tab layout depends only on the reply to
     * the presenter query in onCreate.
     */
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_attence_permission_info(
        _result: Boolean,
        _interface_name: String,
        _model: String?,
        _error: String?
    ) {
        // Only the exact string "yes" shows the tabs; a null model or an error reply takes the
        // else branch and opens the personal tab alone.
        if("yes" == _model) {
            findViewById<SlidingTabLayout>(R.id._attence_statistics_list_tab).visibility = View.VISIBLE
            _tab_position = 0
        }else {
            findViewById<SlidingTabLayout>(R.id._attence_statistics_list_tab).visibility = View.GONE
            _tab_position = 2
        }

        // The pager is built here, after _tab_position is set, so it opens on the page chosen
        // above.
        _init_tab_pager()
    }
}
