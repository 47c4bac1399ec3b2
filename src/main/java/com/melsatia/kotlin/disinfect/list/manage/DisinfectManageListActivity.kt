/*
 * Shows one disinfection way's areas in four tabbed list fragments (daily, weekly, monthly, per
 * term). From this screen the user can switch to another way or mark every pending area on the
 * current tab as done in one request. onCreate builds the views, asks a permission presenter
 * whether the batch button may appear, creates the fragments and the pager, and then registers
 * five broadcast receivers. The per-cycle receivers make the matching fragment reload. The tab
 * position recorded by the tab listener decides which fragment's way id, date and rows the batch
 * request uses.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.fragment.app.Fragment

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.flyco.tablayout.listener.OnTabSelectListener

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_permission_info
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageTypeListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_disinfect_manage_list_layout_kt.*

import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Implements the tab listener, the click handler for the switch and batch buttons, and the
 * permission-result callback that the presenter in _init_view calls back into.
 */
class DisinfectManageListActivity : BaseActivity(), OnTabSelectListener, View.OnClickListener, ViewAttencePermissionInfoInterface {
    private var _day_fragment:DisinfectManageDayListFragment? = null
    private var _month_fragment:DisinfectManageMonthListFragment? = null
    /**
     * Index 0 to 3, in the same order as _tab_title and _tab_fragment. onClick maps it to the
     * cycle letters d, w, m and t.
     */
    private var _tab_position = 0
    private var _term_fragment:DisinfectManageTermListFragment? = null
    private var _week_fragment:DisinfectManageWeekListFragment? = null
    private val _activity_title = "消杀管理"
    /**
     * Labels given to the pager adapter, in the same order in which _init_fragment_list adds the
     * fragments.
     */
    private val _tab_title = arrayOf("每日", "每周", "每月", "每学期")
    private val _tab_fragment = ArrayList<Fragment>()
    /**
     * True while the receivers are registered. Whichever of finish or onDestroy runs first clears
     * it, so the receivers are unregistered only once.
     */
    private var _br_tag = true
    /**
     * Ways passed in through the "_list" extra. When this list is empty, the switch button shows
     * no menu.
     */
    private var _way_list = ArrayList<DisinfectManageTypeListModel.ObjModel>()
    // registered for the general list broadcast, which needs no handling here
    private val _br = object:BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {

        }
    }
    /**
     * Reloads the daily list when the "_d" action arrives. Nothing happens if the fragment has not
     * been built yet.
     */
    private val _br_day = object:BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _day_fragment?._get_data()
        }
    }
    private val _br_week = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _week_fragment?._get_data()
        }
    }
    private val _br_month = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _month_fragment?._get_data()
        }
    }
    private val _br_term = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _term_fragment?._get_data()
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * _init_view runs before registration, so the fragment fields are already set when a refresh
     * broadcast arrives.
     */
    override fun onCreate(_savedInstanceState: Bundle?) {
        super.onCreate(_savedInstanceState)
        _init_view()

        // The action suffixes d, w, m and t match the _param_type letters that onClick sends after
        // a successful batch request.
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_manage_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_manage_list_d", _br_day)
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_manage_list_w", _br_week)
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_manage_list_m", _br_month)
        BroadCastUtil.getIns(this)._get_broadcast("_get_br_disinfect_manage_list_t", _br_term)
    }

    /**
     * _init_action is given the layout id first, and only after that are any synthetic view
     * references touched.
     */
    private fun _init_view(){
        _init_action(R.layout.activity_disinfect_manage_list_layout_kt)
        _action_title.text = _activity_title
        _disinfect_list_switch_txt.text = intent.getStringExtra("_name")
        // The safe cast turns a missing or differently typed extra into an empty list. The cast
        // checks only that the value is an ArrayList, not what type its elements are.
        _way_list = intent.getSerializableExtra("_list") as? ArrayList<DisinfectManageTypeListModel.ObjModel> ?: ArrayList()
        // The answer comes back asynchronously through _get_attence_permission_info, which shows
        // or hides the batch button.
        _presenter_attence_permission_info(this)._get_attence_permission_info("batch_finish_disinfection")
        _init_tab_pager()
    }

    /**
     * The button is shown only when the call succeeded and the model is exactly "yes". A failure,
     * a null model or any other value hides it.
     */
    override fun _get_attence_permission_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
        if(_result && "yes" == _model){
            _disinfect_list_sure.visibility = View.VISIBLE
        }else{
            _disinfect_list_sure.visibility = View.GONE
        }
    }

    /**
     * The recorded position picks which fragment's data the batch button submits.
     */
    override fun onTabSelect(_position: Int) {
        _tab_position = _position
    }

    override fun onTabReselect(_position: Int) {
        _tab_position = _position
    }

    /**
     * Fragments that the fragment manager already holds are reused instead of being duplicated,
     * and each one gets the way id and name from the launching intent.
     */
    fun _init_fragment_list(){
        _day_fragment = supportFragmentManager.fragments.filterIsInstance<DisinfectManageDayListFragment>().firstOrNull()
            ?: DisinfectManageDayListFragment()
        _day_fragment?._way_id = intent.getStringExtra("_id")
        _day_fragment?._way_name = intent.getStringExtra("_name")
        _week_fragment = supportFragmentManager.fragments.filterIsInstance<DisinfectManageWeekListFragment>().firstOrNull()
            ?: DisinfectManageWeekListFragment()
        _week_fragment?._way_id = intent.getStringExtra("_id")
        _week_fragment?._way_name = intent.getStringExtra("_name")
        _month_fragment = supportFragmentManager.fragments.filterIsInstance<DisinfectManageMonthListFragment>().firstOrNull()
            ?: DisinfectManageMonthListFragment()
        _month_fragment?._way_id = intent.getStringExtra("_id")
        _month_fragment?._way_name = intent.getStringExtra("_name")
        _term_fragment = supportFragmentManager.fragments.filterIsInstance<DisinfectManageTermListFragment>().firstOrNull()
            ?: DisinfectManageTermListFragment()
        _term_fragment?._way_id = intent.getStringExtra("_id")
        _term_fragment?._way_name = intent.getStringExtra("_name")
        // The fragments are added in the order day, week, month, term, so a fragment's list index
        // equals its tab position and its _tab_title index.
        _tab_fragment.add(_day_fragment ?: DisinfectManageDayListFragment())
        _tab_fragment.add(_week_fragment ?: DisinfectManageWeekListFragment())
        _tab_fragment.add(_month_fragment ?: DisinfectManageMonthListFragment())
        _tab_fragment.add(_term_fragment ?: DisinfectManageTermListFragment())
    }

    fun _init_tab_pager(){
        _init_fragment_list()
        _disinfect_list_pager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // With four pages, this limit keeps every page alive, so the fragment fields stay valid
        // for broadcasts and the batch request.
        _disinfect_list_pager.offscreenPageLimit = _tab_fragment.size
        // _tab_position is still 0 at creation time, so the screen opens on the daily tab.
        _disinfect_list_pager.currentItem = _tab_position
        _disinfect_list_tab.setViewPager(_disinfect_list_pager)
        _disinfect_list_tab.setOnTabSelectListener(this)

    }

    override fun onClick(_view: View?) {
        if(_view == _disinfect_list_switch){
            // No ways were passed in, so there is nothing to switch to.
            if (_way_list.size == 0)
                return
            val _menu_list = ArrayList<MenuListModel>()
            for (_i in 0 until _way_list.size){
                _menu_list.add(_i, MenuListModel(_way_list[_i].id, _way_list[_i].way_name))
            }
            _load_menu(_menu_list, _disinfect_list_switch)
        }else if(_view == _disinfect_list_sure){
            // Detaching the listener blocks repeat submissions while a request is being built or
            // is in flight. Every exit path below reattaches it: no rows, nothing pending, or the
            // request result.
            _disinfect_list_sure.setOnClickListener(null)
            var _param_type = ""
            var _way_id = ""
            var _select_date = ""
            val _list = ArrayList<DisinfectManageListModel.ObjModel>()
            // Copies the way id, selected date and rows from the fragment for the current tab. A
            // position outside 0 to 3 leaves the list empty and falls into the no-data branch.
            when(_tab_position){
                0 -> {
                    _param_type = "d"
                    _way_id = _day_fragment?._way_id ?: ""
                    _select_date = _day_fragment?._select_date ?: ""
                    _list.clear()
                    _list.addAll(_day_fragment?._list_model ?: ArrayList())
                }
                1 -> {
                    _param_type = "w"
                    _way_id = _week_fragment?._way_id ?: ""
                    _select_date = _week_fragment?._select_date ?: ""
                    _list.clear()
                    _list.addAll(_week_fragment?._list_model ?: ArrayList())
                }
                2 -> {
                    _param_type = "m"
                    _way_id = _month_fragment?._way_id ?: ""
                    _select_date = _month_fragment?._select_date ?: ""
                    _list.clear()
                    _list.addAll(_month_fragment?._list_model ?: ArrayList())
                }
                3 -> {
                    _param_type = "t"
                    _way_id = _term_fragment?._way_id ?: ""
                    _select_date = _term_fragment?._select_date ?: ""
                    _list.clear()
                    _list.addAll(_term_fragment?._list_model ?: ArrayList())
                }
            }
            // The current tab has no rows loaded at all.
            if (_list.size == 0){
                _hzkj_toast_error("没有数据需要完成")
                _disinfect_list_sure.setOnClickListener(this)
                return
            }
            var _finish_model = JSONArray()
            // Only rows whose disi_staus is "0" are submitted, and each gets the same way, cycle
            // type and cycle value. Example: on the weekly tab, five rows with two at "0" produce
            // an array of two objects, each with cycle_type "w".
            for (_i in 0 until _list.size){
                if (_list[_i].disi_staus == "0"){
                    val _model = JSONObject()
                    _model.put("branch_id", _branch_id)
                    _model.put("disi_area", _list[_i].id)
                    _model.put("disi_way", _way_id)
                    _model.put("cycle_type", _param_type)
                    _model.put("cycle_val", _select_date)
                    _model.put("creator", _user_id)
                    _model.put("status", "0")
                    _finish_model.put(_model)
                }
            }
            // Rows were present, but none had status "0", so there is nothing to submit and a
            // toast is shown instead.
            if (_finish_model.length() == 0){
                _hzkj_toast("已全部完成")
                _disinfect_list_sure.setOnClickListener(this)
                return
            }
            // The callback reattaches the click listener on both success and failure. On success
            // it sends the action named after the cycle letter, for example
            // "_get_br_disinfect_manage_list_w" for the weekly tab.
            val _disinfect_manage_presenter = object : ViewBaseResultInterface{
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    if(_result){
                        _hzkj_toast("设置成功")
                        sendBroadcast(Intent("_get_br_disinfect_manage_list_$_param_type"))
                    }else{
                        _hzkj_toast_error("设置失败，请联系管理员")
                    }
                    // The qualified this is needed because a plain this inside the anonymous
                    // object refers to the callback, not the activity.
                    _disinfect_list_sure.setOnClickListener(this@DisinfectManageListActivity)
                }
            }
            _presenter_disinfect_result(_disinfect_manage_presenter)._finish_disinfect_info(_finish_model)
        }
    }

    /**
     * Each menu item's id is the way id parsed as an Int, and its order is the list index.
     * Choosing an item finds the first entry with that parsed id, shows its name, gives all four
     * fragments the new way id and name, and reloads each one.
     */
    fun _load_menu(_menu_list:ArrayList<MenuListModel>, _view:View){
        var _pop_menu = PopupMenu(this, _view)
        val _pop_menu_model = _pop_menu.menu
        for (_i in 0 until _menu_list.size){
            // A null way id is added with item id 0.
            _pop_menu_model?.add(0, _menu_list[_i]._menu_id?.toInt() ?: 0, _i, _menu_list[_i]._menu_name)
        }
        _pop_menu.setOnMenuItemClickListener(object:PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem): Boolean {
                for (_i in 0 until _menu_list.size){
                    if(item.itemId == _menu_list[_i]._menu_id?.toInt()){
                        _disinfect_list_switch_txt.text = _menu_list[_i]._menu_name
                        _day_fragment?._way_id = _menu_list[_i]._menu_id
                        _day_fragment?._way_name = _menu_list[_i]._menu_name
                        _day_fragment?._get_data()
                        _week_fragment?._way_id = _menu_list[_i]._menu_id
                        _week_fragment?._way_name = _menu_list[_i]._menu_name
                        _week_fragment?._get_data()
                        _month_fragment?._way_id = _menu_list[_i]._menu_id
                        _month_fragment?._way_name = _menu_list[_i]._menu_name
                        _month_fragment?._get_data()
                        _term_fragment?._way_id = _menu_list[_i]._menu_id
                        _term_fragment?._way_name = _menu_list[_i]._menu_name
                        _term_fragment?._get_data()
                        break
                    }
                }
                // Returning true marks the click as handled.
                return true
            }

        })
        _pop_menu.show()
    }


    /**
     * Unregistering here as well as in onDestroy covers both exit paths. The flag keeps the second
     * call from unregistering again.
     */
    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_day)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_week)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_month)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_term)
        }
        super.finish()
    }

    /**
     * Reached without finish, for example when the system destroys the activity, so the receivers
     * are released here if finish has not already done it.
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_day)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_week)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_month)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_term)
        }
        super.onDestroy()
    }
}
