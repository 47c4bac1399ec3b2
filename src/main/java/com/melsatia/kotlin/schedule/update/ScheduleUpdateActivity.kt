/*
 * Loads an existing schedule entry passed in the launching intent, lets the user edit its date,
 * content, group scope and reminder, and submits the change through the schedule presenter. At
 * creation, the group row is shown only if the branch-info request succeeds, and a follow-up
 * branch-list request builds the list of branch ids used for group scope. The reminder contact
 * list is shared by the form, two broadcast receivers and the picker screens, which send back
 * edited lists. A commit flag blocks repeated submits until the result callback either finishes
 * the screen or re-enables submitting.
 */
package com.melsatia.kotlin.schedule.update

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
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_branch_list
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil

class ScheduleUpdateActivity : BaseActivity(),View.OnClickListener,ViewBaseResultInterface{

    /**
     * Filled once in _init_info from the intent extra; its id and status are sent back unchanged
     * on update.
     */
    private var _schedule_info_model:ScheduleInfoModel.MsgModel.ObjModel?=null
    private val _activity_title="修改园务安排"
    /**
     * Guards unregistration so that finish and onDestroy, which may both run, unregister the
     * receivers only once.
     */
    private var _br_tag=true
    /**
     * True while a submit is allowed; cleared when a request is sent and set again only when that
     * request fails.
     */
    private var _commit_tag=true
    /**
     * Rebuilds the adapter from the current _list_contact without reading the intent, so the list
     * shows whatever state it holds when the broadcast arrives.
     */
    private val _delete_contact_br=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).adapter=ScheduleContactListAdapter(
                    this@ScheduleUpdateActivity,_list_contact,R.layout.activity_readtape_handle_item_layout
            )
        }

    }

    /**
     * Set to true only when the branch-info request succeeds; onClick uses it to choose which
     * contact picker to open.
     */
    var _is_group_branch=false
    /**
     * Reminder switch state: "1" when on and "2" when off. _commit_schedule checks it to decide
     * whether reminder fields are validated or cleared.
     */
    private var _schedule_top="2"
    private var _list_contact:ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()
    /**
     * Group switch state, "1" on and "2" off; it decides which branch id is sent on commit.
     */
    private var _schedule_group="2"
    /**
     * Holds this branch's id, or after a successful branch-list request, the comma-joined ids of
     * the listed branches.
     */
    var _param_branch_id=""
    private var _temp_branch_id=""

    /**
     * Replaces the whole contact list with the serialized extra. A missing extra, or one that is
     * not an ArrayList, yields an empty list rather than failing.
     */
    private val _get_contact_br=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {
            _list_contact=(_intent?.getSerializableExtra("_schedule_type_contact_model")) as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel> ?: ArrayList()
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).adapter=ScheduleContactListAdapter(
                    this@ScheduleUpdateActivity,_list_contact,R.layout.activity_readtape_handle_item_layout
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

        // Both receivers are unregistered in finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast(
                "_delete_schedule_type_contact_info",_delete_contact_br)

        BroadCastUtil.getIns(this)._get_broadcast(
                "_get_schedule_type_contact_info",_get_contact_br)

    }

    private fun _init_view(){
        // The layout is shared with the add screen; only the title text marks this as the update
        // form.
        _init_action(R.layout.activity_schedule_add_layout_kt)

        findViewById<TextView>(R.id._action_title).text=_activity_title

        // Each toggle sets the reminder flag and shows or hides the reminder date row, the person
        // row and the contact grid together, so they always match the switch.
        findViewById<SwitchView>(R.id._schedule_add_top).setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOff() {
                _schedule_top="2"
                findViewById<SwitchView>(R.id._schedule_add_top).toggleSwitch(1)
                findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).visibility=View.GONE
                findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).visibility=View.GONE
                findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).visibility=View.GONE
            }

            override fun toggleToOn() {
                _schedule_top="1"
                findViewById<SwitchView>(R.id._schedule_add_top).toggleSwitch(4)
                findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).visibility=View.VISIBLE
            }

        })

        // The _temp_branch_id set here is overwritten in _commit_schedule, which derives it again
        // from _schedule_group.
        findViewById<SwitchView>(R.id._schedule_add_group).setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOff() {
                _temp_branch_id=get_branch_id() ?: "0"
                _schedule_group="2"
                findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(1)
            }

            override fun toggleToOn() {
                _temp_branch_id=_param_branch_id
                _schedule_group="1"
                findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(4)
            }

        })

        // Contacts are laid out three per row.
        findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).layoutManager= GridLayoutManager(this@ScheduleUpdateActivity,3)

        // The callback first falls back to this branch's id and hides the group row. The row is
        // revealed and the branch list requested only when the result is true.
        _presenter_branch_info(object :ViewBranchInfoInterface{
            override fun _get_branch_info(_result: Boolean, _interface_name: String, _model: BranchInfoModel?, _error: String?) {
                _param_branch_id=get_branch_id() ?: "0"
                findViewById<RelativeLayout>(R.id._schedule_add_group_rel).visibility=View.GONE
                if(_result){
                    findViewById<RelativeLayout>(R.id._schedule_add_group_rel).visibility=View.VISIBLE
                    _is_group_branch=true
                    _presenter_branch_list(object : ViewBranchListInterface {
                        override fun _get_branch_list(
                                _result: Boolean,
                                _interface_name: String,
                                _model: ArrayList<BranchListModel.ObjModel>,
                                _error: String?,
                                _page: Int?,
                                _refresh: Boolean?,
                                _other: HashMap<String, Any>?
                        ) {
                            if(_result){
                                // comma-separated ids of all branches, or the own branch if there are none
                                _param_branch_id=""
                                // Example: ids "3" and "7" build "3,7,", and the trailing comma is
                                // then cut, giving "3,7".
                                for(i in 0.._model.size-1){
                                    _param_branch_id+=_model[i].id+","
                                }
                                if(""!=_param_branch_id){
                                    _param_branch_id=_param_branch_id.substring(0,_param_branch_id.length-1)
                                }else{
                                    _param_branch_id=get_branch_id() ?: "0"
                                }
                            }
                        }
                    })._get_branch_list(get_branch_id() ?: "0","public_schedule")
                }
            }
        })._get_branch_info("public_schedule")

        // Runs right after the requests are issued, so the form is filled before the branch
        // callbacks may have arrived.
        _init_info()
    }

    private fun _init_info(){
        // The cast is non-nullable, so the activity must be launched with this extra holding an
        // ObjModel.
        _schedule_info_model=intent.getSerializableExtra("_schedule_info_model") as ScheduleInfoModel.MsgModel.ObjModel

        findViewById<TextView>(R.id._schedule_add_time_name).text=_schedule_info_model?.begin_date

        findViewById<EditText>(R.id._schedule_add_content).setText(_schedule_info_model?.content)

        // Equal branch_id and show_branch_id mean the entry belongs to this branch only, so the
        // group switch starts off.
        if(_schedule_info_model?.branch_id==_schedule_info_model?.show_branch_id){
            _schedule_group="2"
            findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(1)
        }else{
            _schedule_group="1"
            findViewById<SwitchView>(R.id._schedule_add_group).toggleSwitch(4)
        }

        // A null or empty reminder_date means the entry has no reminder. The switch starts off,
        // and the reminder views are hidden as toggleToOff does.
        if(_schedule_info_model?.reminder_date.isNullOrEmpty()){
            _schedule_top="2"
            findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).visibility=View.GONE
            findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).visibility=View.GONE
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).visibility=View.GONE
            findViewById<SwitchView>(R.id._schedule_add_top).toggleSwitch(1)
        }else{
            _schedule_top="1"
            findViewById<SwitchView>(R.id._schedule_add_top).toggleSwitch(4)
            findViewById<RelativeLayout>(R.id._schedule_add_remind_rel).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id._schedule_add_remind_person_rel).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).visibility=View.VISIBLE

            findViewById<TextView>(R.id._schedule_add_remind_date).text=_schedule_info_model?.reminder_date
            // The existing reminder people are copied into picker models. user_id falls back to
            // id, and user_name falls back to name, when the first field is null.
            _list_contact.clear()
            for(i in 0 until (_schedule_info_model?.reminderList?.size ?: 0)){
                val model=MainChatOrgListModel.MsgModel.ObjModel()
                model.user_id=_schedule_info_model?.reminderList?.get(i)?.user_id
                        ?: _schedule_info_model?.reminderList?.get(i)?.id
                model.user_name=_schedule_info_model?.reminderList?.get(i)?.user_name
                        ?: _schedule_info_model?.reminderList?.get(i)?.name
                _list_contact.add(model)
            }
            findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).adapter=ScheduleContactListAdapter(
                    this@ScheduleUpdateActivity,_list_contact,R.layout.activity_readtape_handle_item_layout
            )
        }

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._schedule_add_time_rel->{
                DateSelectUtil()._select_hz_material_date(this.supportFragmentManager,object :DateSelectUtil.MaterialDateInterface{
                    override fun _get_date_all(_date: String?) {
                        findViewById<TextView>(R.id._schedule_add_time_name).text=_date
                    }

                })
            }
            R.id._schedule_add_remind_date_rel->{
                DateSelectUtil()._select_hz_material_date_all(this.supportFragmentManager,object :DateSelectUtil.MaterialDateInterface{
                    override fun _get_date_all(_date: String?) {
                        findViewById<TextView>(R.id._schedule_add_remind_date).text=_date
                    }

                })
            }
            // A group branch opens the branch picker with a parameter map carrying the current
            // list. Otherwise the organisation picker receives the list directly under the same
            // key that _get_contact_br reads back.
            R.id._schedule_add_remind_person_rel->{
                if(_is_group_branch){
                    val _param_map=HashMap<String,Any>()
                    _param_map["_code"]="public_schedule"
                    _param_map["_select"]="true"
                    _param_map["_model"]=_list_contact
                    startActivity<BranchListActivity>(
                            "_param_map" to _param_map
                    )
                }else if(!_is_group_branch){
                    startActivity<ScheduleOrgListActivity>(
                            "_schedule_type_contact_model" to _list_contact
                    )
                }
            }
        }
    }

    /**
     * Checks run in order: start date, then reminder fields when the reminder is on, then content.
     * The first failure shows an error toast and stops.
     */
    private fun _commit_schedule(){
        if(findViewById<TextView>(R.id._schedule_add_time_name).text.isNullOrEmpty()){
            _hzkj_toast_error(this@ScheduleUpdateActivity,"请选择日期")
            return
        }

        if(_schedule_top=="1"){
            if(findViewById<TextView>(R.id._schedule_add_remind_date).text.isNullOrEmpty()){
                _hzkj_toast_error(this@ScheduleUpdateActivity,"请选择提醒日期")
                return
            }

            // When the reminder is on, between one and four people must be selected.
            if(_list_contact.size==0){
                _hzkj_toast_error(this@ScheduleUpdateActivity,"请选择提醒人")
                return
            }

            if(_list_contact.size>4){
                _hzkj_toast_error(this@ScheduleUpdateActivity,"提醒人不能超过4个")
                return
            }

        }else{
            // With the reminder off, the date text and contact list are cleared before the content
            // check. A later failed content check still leaves them cleared.
            findViewById<TextView>(R.id._schedule_add_remind_date).text=""
            _list_contact.clear()
        }

        // Group scope sends the joined branch ids from _param_branch_id; otherwise only this
        // branch's id is sent, or "0" if it is null.
        if(_schedule_group=="1"){
            _temp_branch_id=_param_branch_id
        }else{
            _temp_branch_id=get_branch_id() ?: "0"
        }

        if(findViewById<EditText>(R.id._schedule_add_content).text.isNullOrEmpty()){
            _hzkj_toast_error(this@ScheduleUpdateActivity,"请输入日程内容")
            return
        }

        var _temp_string=""
        // Joins user ids with commas, for example "a,b,"; the trailing comma is then removed. An
        // empty list gives an empty string.
        for(i in 0.._list_contact.size-1){
            _temp_string+=_list_contact[i].user_id+","
        }
        _temp_string=if(_temp_string.isNotEmpty()){
            _temp_string.substring(0,_temp_string.length-1)
        }else{
            _temp_string
        }


        // Cleared before sending, so onOptionsItemSelected ignores further taps until
        // _get_base_result resets it on failure.
        _commit_tag=false
        // A null model sends an empty id and "Pu" as status. The reminder date and joined ids are
        // sent as empty strings when the reminder is off.
        _presenter_schedule_result(this).
                _update_schedule_info(_schedule_info_model?.id ?: "",_schedule_info_model?.status ?: "Pu",
                        findViewById<EditText>(R.id._schedule_add_content).text.toString(),findViewById<TextView>(R.id._schedule_add_time_name).text.toString(),
                        findViewById<TextView>(R.id._schedule_add_remind_date).text.toString(),_temp_string,"S",_temp_branch_id,"")

    }

    /**
     * No runtime permissions are requested by this screen, so the permission callback below is
     * empty.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    /**
     * Receives the update result from _presenter_schedule_result(this).
     */
    override fun _get_base_result(
            _result: Boolean,
            _interface_name: String,
            _message: String?,
            _other: HashMap<String, Any>?
    ) {
        if(_result) {
            // Sent through sendBroadcast rather than BroadCastUtil, so receivers registered for
            // "_hz_schedule_info" can refresh their schedule data.
            sendBroadcast(Intent("_hz_schedule_info"))
            _hzkj_toast(this@ScheduleUpdateActivity,"修改园务安排成功")
            finish()
        }else{
            _commit_tag=true
            // The server message is shown when one is present; otherwise a default failure text is
            // shown.
            _hzkj_toast_error(this@ScheduleUpdateActivity,_message ?: "修改园务安排失败")
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The select action submits only while _commit_tag is true; other items go straight to the
        // superclass.
        if(item.itemId==R.id.action_select){
            if(_commit_tag) {
                _commit_schedule()
            }
        }
        return super.onOptionsItemSelected(item)

    }

    override fun finish() {
        // Unregisters both receivers here as well as in onDestroy. The flag makes whichever runs
        // first do it.
        if(_br_tag) {
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        // Hides the soft keyboard opened for the content field before the screen closes.
        KeyBoardUtil._close_key_board(this@ScheduleUpdateActivity,findViewById<EditText>(R.id._schedule_add_content))
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction paths that do not go through finish.
        if(_br_tag) {
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_delete_contact_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_get_contact_br)
        }
        super.onDestroy()
    }

}
