/*
 * Collects a schedule entry on one Android screen and submits it: a date, the content, and
 * optionally a reminder date with one to four contacts and a set of branch ids. onCreate builds
 * the views and registers two broadcast receivers that redraw the contact grid when a contact list
 * arrives. A branch-info request decides whether the group switch is shown and fills
 * _param_branch_id with every branch id. The menu action checks the fields and sends the insert.
 * _get_base_result then closes the screen or allows another try.
 */
package com.melsatia.kotlin.schedule.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.schedule.type.contact.ScheduleContactListAdapter
import com.melsatia.kotlin.schedule.type.org.ScheduleOrgListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_branch_list
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

/*
日程安排-新增
*/
class ScheduleAddActivity : BaseActivity(), View.OnClickListener,ViewBaseResultInterface {
    /**
     * Set true only when the branch-info request succeeds; it decides which picker the
     * reminder-person row opens.
     */
    public var _is_group_branch=false
    private val _activity_title="新增园务安排"
    /**
     * Makes sure the two receivers are unregistered once, whether finish or onDestroy runs first.
     */
    private var _br_tag=true;
    /**
     * False while an insert request is pending, so menu taps are ignored; it is set back to true
     * only when the request fails.
     */
    private var _commit_tag=true;
    /**
     * "1" while the top switch is on, which shows and requires the reminder fields; "2" otherwise.
     */
    private var _schedule_top="2"
    /**
     * The contacts to remind, replaced whole by _get_contact_br and emptied on submit when the top
     * switch is off.
     */
    private var _list_contact= arrayListOf<MainChatOrgListModel.MsgModel.ObjModel>()
    /**
     * "1" sends _param_branch_id, all branches; "2" sends only the current branch.
     */
    private var _schedule_group="2"
    /**
     * Starts as the current branch id and becomes a comma-joined list of all branch ids once the
     * branch list loads.
     */
    public var _param_branch_id=""
    /**
     * The branch id actually sent; _commit_schedule recomputes it from _schedule_group, so the
     * values the switch writes here are overwritten at submit time.
     */
    private var _temp_branch_id=""
    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this screen asks for no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Receivers are registered by action name here and unregistered in finish or onDestroy.
        BroadCastUtil.getIns(this@ScheduleAddActivity)._get_broadcast("_delete_schedule_type_contact_info",_delete_contact_br)
        BroadCastUtil.getIns(this@ScheduleAddActivity)._get_broadcast("_get_schedule_type_contact_info",_get_contact_br)
    }
    /**
     * Rebinds the grid with a new adapter over the current _list_contact; it does not change the
     * list itself.
     */
    private val _delete_contact_br=object :BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).setAdapter(ScheduleContactListAdapter(this@ScheduleAddActivity,_list_contact,R.layout.activity_readtape_handle_item_layout))
        }
    }
    private val _get_contact_br=object :BroadcastReceiver(){
        override fun onReceive(p0: Context?, _intent: Intent?) {
            // Takes the list from the extra; if the extra is missing or not an ArrayList, the
            // result is an empty list.
            _list_contact=_intent?.getSerializableExtra("_schedule_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>?:arrayListOf()
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).setAdapter(ScheduleContactListAdapter(this@ScheduleAddActivity,_list_contact,R.layout.activity_readtape_handle_item_layout))
        }
    }
    /*
    * 初始化
    * */
    private fun _init_view() {
        _init_action(R.layout.activity_schedule_add_layout_kt)
        //title
        findViewById<TextView>(R.id._action_title).setText(_activity_title)

        // Off sets "2" and hides the reminder date row, the person row and the grid; on sets "1"
        // and shows all three.
        findViewById<SwitchView>(R.id._schedule_add_top).setOnStateChangedListener(object :SwitchView.OnStateChangedListener{
            override fun toggleToOff() {
                _schedule_top="2"
                findViewById<SwitchView>(R.id._schedule_add_top).toggleSwitch(1)
                findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).setVisibility(View.GONE)
                findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).setVisibility(View.GONE)
            }
            override fun toggleToOn() {
                _schedule_top="1"
                findViewById<SwitchView>(R.id._schedule_add_top).toggleSwitch(4)
                findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).setVisibility(View.VISIBLE)
                findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).setVisibility(View.VISIBLE)
            }
        })
        findViewById<SwitchView>(R.id._schedule_add_group).setOnStateChangedListener(object :SwitchView.OnStateChangedListener{
            override fun toggleToOff() {
                // Off falls back to the current branch, or "0" when there is none.
                _temp_branch_id=get_branch_id()?:"0"
                _schedule_group="2"
                findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(1)
            }
            override fun toggleToOn() {
                _temp_branch_id=_param_branch_id
                _schedule_group="1"
                findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(4)
            }
        })
        findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).setLayoutManager(GridLayoutManager(this@ScheduleAddActivity,3))
        // The callback hides the group row first and shows it again only when the result is true.
        _presenter_branch_info(object :ViewBranchInfoInterface{
            override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
                // Holds the current branch as a fallback in case the branch list fails or comes
                // back empty.
                _param_branch_id=get_branch_id()?:"0"
                findViewById<RelativeLayout>(R.id._schedule_add_group_rel).setVisibility(View.GONE)
                if(_result){
                    findViewById<RelativeLayout>(R.id._schedule_add_group_rel).setVisibility(View.VISIBLE)
                    _is_group_branch=true
                    _presenter_branch_list(object :ViewBranchListInterface{
                        override fun _get_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<BranchListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
                            if (_result) {
                                // comma-separated ids of all branches
                                _param_branch_id=""
                                // Joins the ids with commas, then cuts the trailing comma: ids 3
                                // and 7 give "3,7," and then "3,7".
                                var i=0
                                while (i<_model.size){
                                    _param_branch_id+=_model.get(i).id+","
                                    i++
                                }
                                if(""!=_param_branch_id){
                                    _param_branch_id=_param_branch_id.substring(0,_param_branch_id.length-1)
                                }else{
                                    // An empty list leaves an empty string, so it falls back to
                                    // the current branch.
                                    _param_branch_id=get_branch_id()?:"0"
                                }
                            }
                        }
                    })._get_branch_list(get_branch_id()?:"0","public_schedule")
                }
            }
        })._get_branch_info("public_schedule")
        // Runs right away, before the branch callbacks, so the screen starts with the group switch
        // off and the current branch selected.
        _temp_branch_id=get_branch_id()?:"0"
        _schedule_group="2"
        findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(1)
    }
    /*
    * 点击事件
    * */
    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            //日程时间
            R.id._schedule_add_time_rel->{
                // The picked date goes into the text view, and that text is what _commit_schedule
                // checks and sends.
                DateSelectUtil()._select_hz_material_date(supportFragmentManager,object : DateSelectUtil.MaterialDateInterface{
                    override fun _get_date_all(_date: String?) {
                        findViewById<TextView>(R.id._schedule_add_time_name).setText(_date)
                    }
                })
            }
            //提醒日期
            R.id._schedule_add_remind_rel->{
                DateSelectUtil()._select_hz_material_date_all(supportFragmentManager,object : DateSelectUtil.MaterialDateInterface{
                    override fun _get_date_all(_date: String?) {
                        findViewById<TextView>(R.id._schedule_add_remind_date).setText(_date)
                    }
                })
            }
            //提醒人
            R.id._schedule_add_remind_person_rel->{
                if(_is_group_branch){
                    // Group branches open BranchListActivity with a map of code, select flag and
                    // current contacts; other branches open ScheduleOrgListActivity with the list.
                    AnkoInternals.internalStartActivity(this@ScheduleAddActivity,BranchListActivity::class.java, arrayOf("_param_map" to hashMapOf("_code" to "public_schedule","_select" to "true","_model" to _list_contact )))
                }else if(!_is_group_branch){
                    AnkoInternals.internalStartActivity(this@ScheduleAddActivity, ScheduleOrgListActivity::class.java, arrayOf("_schedule_type_contact_model" to _list_contact))
                }
            }
        }
    }
    /*
    * 发布
    * */
    private fun _commit_schedule() {
        // Checks run in order: date, then the reminder fields (only when the top switch is on),
        // then content; the first failure shows a toast and stops without sending.
        if (findViewById<TextView>(R.id._schedule_add_time_name).text == null || findViewById<TextView>(R.id._schedule_add_time_name).text.length == 0) {
            _hzkj_toast_error(this@ScheduleAddActivity, "请选择日期")
            return
        }
        if (_schedule_top=="1"){
            if (findViewById<TextView>(R.id._schedule_add_remind_date).text == null || findViewById<TextView>(R.id._schedule_add_remind_date).text.length == 0) {
                _hzkj_toast_error(this@ScheduleAddActivity, "请选择提醒日期")
                return
            }
            // With reminders on, there must be 1 to 4 contacts; 0 or 5 is rejected.
            if (_list_contact.size==0){
                _hzkj_toast_error(this@ScheduleAddActivity,"请选择提醒人")
                return
            }
            if (_list_contact.size>4){
                _hzkj_toast_error(this@ScheduleAddActivity,"提醒人不能超过4个")
                return
            }
        }else{
            // With reminders off, the date and contacts are cleared so the request carries empty
            // values for them.
            findViewById<TextView>(R.id._schedule_add_remind_date).setText("")
            _list_contact.clear()
        }
        if (findViewById<EditText>(R.id._schedule_add_content).text == null || findViewById<EditText>(R.id._schedule_add_content).text.length == 0) {
            _hzkj_toast_error(this@ScheduleAddActivity, "请输入日程内容")
            return
        }
        // The branch id is taken from the switch state at send time.
        if(_schedule_group=="1"){
            _temp_branch_id=_param_branch_id
        }else{
            _temp_branch_id=get_branch_id()?:"0"
        }
        // comma-separated ids of the people to remind
        var _user_id=""
        // User ids 11 and 12 give "11,12"; with no contacts the result is "".
        var _i=0
        while (_i<_list_contact.size){
            _user_id+=_list_contact.get(_i).user_id+","
            _i++
        }
        if(_user_id.length>0){
            _user_id=_user_id.substring(0,_user_id.length-1)
        }
        // Blocks further menu submits until _get_base_result runs.
        _commit_tag=false
        // Sends the content, schedule date, reminder date, joined user ids and chosen branch id
        // together with fixed code strings.
        this@ScheduleAddActivity._presenter_schedule_result().
        _insert_schedule_info("Pu",findViewById<EditText>(R.id._schedule_add_content).text.toString(),
                findViewById<TextView>(R.id._schedule_add_time_name).text.toString(),
                findViewById<TextView>(R.id._schedule_add_remind_date).text.toString(),
                _user_id,"S",_temp_branch_id,"")
    }
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // On success it shows a toast and closes; on failure it allows submitting again and shows
        // the server message or a default text.
        if(_result){
            _hzkj_toast(this@ScheduleAddActivity,"新增园务安排成功")
            this@ScheduleAddActivity.finish()
        }else{
            _commit_tag=true
            _hzkj_toast_error(this@ScheduleAddActivity,_message?:"新增园务安排失败")
        }
    }
    /*
    * 菜单
    * */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The inflated menu supplies action_select, which starts the submit.
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }
    /*
    * 菜单事件
    * */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                // Taps made while a request is pending are ignored.
                if (_commit_tag) {
                    _commit_schedule()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Unregisters both receivers and hides the keyboard before closing; clearing _br_tag stops
        // onDestroy from unregistering again.
        if(_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this@ScheduleAddActivity)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this@ScheduleAddActivity)._get_un_broadcast(_get_contact_br)
        }
        KeyBoardUtil._close_key_board(this@ScheduleAddActivity,findViewById<EditText>(R.id._schedule_add_content))
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction without finish, using the same _br_tag guard.
        if(_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this@ScheduleAddActivity)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this@ScheduleAddActivity)._get_un_broadcast(_get_contact_br)
        }
        super.onDestroy()
    }
}
