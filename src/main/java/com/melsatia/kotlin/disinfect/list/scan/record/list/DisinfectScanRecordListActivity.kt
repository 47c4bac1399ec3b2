/*
 * Hosts a two-tab pager of unfinished and finished disinfection records for one area, taken from
 * the _area_id and _area_name extras. onCreate builds the title and pager first, so both fragments
 * exist before the two broadcast receivers are registered. Each receiver then asks its own
 * fragment to reload. _br_tag makes the unregistration run once, whichever of finish() and
 * onDestroy() comes first.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_disinfect_scan_record_list_layout_kt.*

class DisinfectScanRecordListActivity : BaseNotAutoActivity(), OnTabSelectListener {
    private val _activity_title: String = "消杀记录"
    private val _tab_title = arrayOf("未完成", "已完成")
    private val _tab_fragment = ArrayList<Fragment>()
    // This is read only when the pager is built in onCreate, before any tab event, so the pager
    // always opens on index 0; later tab events just record the position.
    private var _tab_position: Int = 0
    private var _none_fragment: DisinfectScanRecordNoneListFragment? = null
    private var _finish_fragment: DisinfectScanRecordFinishListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // These registrations are undone in finish(), or in onDestroy() if finish() never ran. Without them, the adapter's success
        // broadcast could not trigger a reload.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_scan_record_list_none", _br_none)
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_scan_record_list_finish", _br_finish)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_disinfect_scan_record_list_layout_kt)
        val _action_title = findViewById<View>(R.id._action_title) as TextView
        _action_title.text = _activity_title
        _init_tab_pager()
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    // Tab order follows _tab_title: index 0 is the unfinished list and index 1 the finished list.
    // Both get the area id, but only the unfinished fragment also gets the area name.
    fun _init_fragment_list() {
        _none_fragment = DisinfectScanRecordNoneListFragment()
        _none_fragment?._area_id = intent.getStringExtra("_area_id")
        _none_fragment?._area_name = intent.getStringExtra("_area_name")
        _finish_fragment = DisinfectScanRecordFinishListFragment()
        _finish_fragment?._area_id = intent.getStringExtra("_area_id")
        _tab_fragment.add(_none_fragment ?: DisinfectScanRecordNoneListFragment())
        _tab_fragment.add(_finish_fragment ?: DisinfectScanRecordFinishListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()
        _disinfect_record_list_pager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // With the limit equal to the page count, both fragments stay attached while either tab is
        // shown.
        _disinfect_record_list_pager.offscreenPageLimit = _tab_fragment.size
        _disinfect_record_list_pager.currentItem = _tab_position
        // The tab strip is linked after the adapter is set, so it can read the pages; the select
        // listener is added after that.
        _disinfect_record_list_tab.setViewPager(_disinfect_record_list_pager)
        _disinfect_record_list_tab.setOnTabSelectListener(this)
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission() = arrayOf<String>()

    // This stays true while the receivers are registered. It is cleared before unregistering, so a
    // second call from finish() or onDestroy() does nothing.
    private var _br_tag: Boolean = true


    // Property initializers run at construction, so this receiver already exists when onCreate
    // registers it. The ?. call makes a broadcast that arrives before the fragment exists do
    // nothing.
    private val _br_none = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _none_fragment?._get_data()
        }
    }

    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _finish_fragment?._get_finish_data()
        }
    }

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_none)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_none)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
