/*
 * Hosts two plan-list fragments, "mine" and "other", in a pager under a sliding tab strip, with an
 * add button that opens PlanAddActivity. The action-bar switch item opens a popup with three
 * filter choices. Picking one stores a `_state` string, copies it into both fragments and
 * refreshes only the mine fragment. A broadcast receiver registered in onCreate triggers the same
 * refresh. `_br_tag` lets whichever of finish() or onDestroy() runs first unregister the receiver
 * exactly once, and only finish() also sends "_main_check_app_update".
 */
package com.melsatia.kotlin.plan.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_plan_list_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PlanListActivity : BaseActivity(), OnTabSelectListener {

    private var _plan_mine_fragment: PlanMineListFragment? = null

    private var _plan_other_fragment: PlanOtherListFragment? = null

    /**
     * Written by both tab callbacks but read only in _init_tab_pager, where it is still 0, so the
     * pager always opens on the mine page.
     */
    private var _tab_position = 0 //选中tab位置

    private val _activity_title = "个人工作计划"
    private val _tab_title = arrayOf("我的计划", "我安排的")
    private val _tab_fragment = ArrayList<Fragment>()

    /**
     * Stays true until the receiver is unregistered, so a finish() followed by onDestroy()
     * unregisters only once.
     */
    private var _br_tag = true
    /**
     * Empty for menu id "1", otherwise a quoted code such as "'Pu'"; the quotes are part of the
     * value handed to the fragments.
     */
    private var _state = ""
    private val _plan_menu_list = ArrayList<MenuListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Registered here and unregistered in finish() or onDestroy(); each "_get_br_plan_list" broadcast
        // reloads only the "mine" list.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_plan_list", _br)
    }

    //动态注册
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _plan_mine_fragment?._get_mine_plan_refresh()
        }
    }


    private fun _init_view() {
        // Runs before any synthetic view is touched, because `_action_title`, `_plan_list_add` and
        // the pager below resolve against the layout passed here.
        _init_action(R.layout.activity_plan_list_layout_kt)
        _action_title.text = _activity_title
        _plan_list_add?.setOnClickListener { startActivity<PlanAddActivity>() }
        _plan_list_select?.setOnClickListener {

        }
        _init_tab_pager()
    }

    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    /**
     * The fields are assigned first, so the list holds the same instances the fields reference.
     * Adding mine then other makes page 0 mine and page 1 other, matching the `_tab_title` order.
     */
    fun _init_fragment_list() {
        _plan_mine_fragment = PlanMineListFragment()
        _plan_other_fragment = PlanOtherListFragment()
        _tab_fragment.add(_plan_mine_fragment ?: PlanMineListFragment())
        _tab_fragment.add(_plan_other_fragment ?: PlanOtherListFragment())
    }

    fun _init_tab_pager() {
        _init_fragment_list()
        _plan_list_pager.adapter = BaseFragmentPagerAdapter(this.supportFragmentManager, _tab_fragment, _tab_title)
        // With two fragments this is 2, so neither page is torn down when switching tabs.
        _plan_list_pager.offscreenPageLimit = _tab_fragment.size
        _plan_list_pager.currentItem = _tab_position
        // Follows the adapter assignment, since the tab strip takes its tabs and titles from the
        // pager's adapter.
        _plan_list_tab.setViewPager(_plan_list_pager)
        _plan_list_tab.setOnTabSelectListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_switch_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.action_switch) {
            //加载数据
            _plan_menu_list.clear()
            _plan_menu_list.add(MenuListModel("1", "全部"))
            _plan_menu_list.add(MenuListModel("2", "未完成"))
            _plan_menu_list.add(MenuListModel("3", "已完成"))
            _load_menu(_plan_menu_list)
        }
        return super.onOptionsItemSelected(item)
    }

    fun _load_menu(_menu_list: ArrayList<MenuListModel>) {
        val _plan_menu = PopupMenu(this, findViewById(R.id.action_switch) as View)
        val menu = _plan_menu.menu
        for (pos in _menu_list.indices) {
            // Each item's id is its `_menu_id` parsed as Int, with "0" when null, and its order is
            // its position; for example ("2","未完成") becomes id 2, order 1.
            menu.add(Menu.NONE, (_menu_list.get(pos)._menu_id ?: "0").toInt(), pos, _menu_list.get(pos)._menu_name)
        }
        _plan_menu.setOnMenuItemClickListener({ item: MenuItem? ->
            for (pos in _menu_list.indices) {
                // Maps the tapped item back to its model by id; tapping id 3 matches position 2,
                // and "3" sets `_state` to "'Cf'".
                if (item!!.itemId == _menu_list.get(pos)._menu_id?.toInt()) {
                    when (_menu_list.get(pos)._menu_id) {
                        "1" -> _state = ""
                        "2" -> _state = "'Pu'"
                        "3" -> _state = "'Cf'"
                    }
                    //加载刷新
                    _plan_mine_fragment?._state = _state
                    _plan_other_fragment?._state = _state
                    // Both fragments receive the new state, but only the mine list is reloaded
                    // here.
                    _plan_mine_fragment?._get_mine_plan_refresh()
                    break
                }
            }
            // Returning true marks the popup click as handled.
            true
        })
        _plan_menu.show()
    }

    /**
     * 重写finish方法
     * 发送检查更新广播并注销广播
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            // Only sent on the first pass through finish(), because `_br_tag` is cleared above.
            sendBroadcast(Intent("_main_check_app_update"))
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction without finish(); after finish() the flag is already false and this
        // block is skipped.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    /**
     * Returns no permission names.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
