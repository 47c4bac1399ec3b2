/*
 * Shows an organization picker screen. It reads an earlier contact selection and an optional
 * branch id from the launching intent, passes both to the fragment declared in the layout, and
 * asks that fragment to load departments. In onCreate it registers a broadcast receiver so that
 * another screen can close it. finish and onDestroy both check the _br_tag flag, so the receiver
 * is unregistered only once, by whichever of them runs first.
 */
package com.melsatia.kotlin.schedule.type.org

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel

class ScheduleOrgListActivity : BaseActivity() {
    /**
     * Taken from the layout's fragment container in _init_view, and null until then.
     */
    private var _org_fragment: ScheduleOrgListFragment? = null
    private val _activity_title = "组织架构"
    /**
     * True while _br_finish is registered. The first of finish or onDestroy clears it, so the
     * receiver is never unregistered twice.
     */
    private var _br_tag = true
    /**
     * Contacts chosen before this screen opened. The list is handed to the fragment and adapter
     * and is forwarded to the contact list screen.
     */
    var _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()
    private val _br_finish = object : BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Other screens close this one by sending "_get_schedule_org_finish"; the receiver is
        // unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_get_schedule_org_finish", _br_finish)
        _init_bundle()
        _init_view()
    }

    private fun _init_bundle(){
        val _intent = intent
        // If the extra is absent, the empty list from the field initializer is kept.
        val _list_model = _intent?.getSerializableExtra("_schedule_type_contact_model")
        if(_list_model != null){
            _select_list_model = _list_model as ArrayList<MainChatOrgListModel.MsgModel.ObjModel>
        }
    }

    private fun _init_view() {
        _init_action(R.layout.activity_schedule_org_list_layout_kt)
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        // 根据布局中的id在当前页面寻找fragment
        _org_fragment = supportFragmentManager.findFragmentById(R.id._schedule_org_list_fragment) as ScheduleOrgListFragment
        // The branch id comes from the intent extra, then the stored user branch, then "0". For
        // example, with no extra and a stored branch "12", the value is "12".
        _org_fragment?._param_branch_id = intent?.getStringExtra("_branch_id") ?: get_branch_id(this) ?: "0"

        // Both fields must be set before _get_org_data, because the fragment reads them when the
        // response arrives and builds its adapter.
        _org_fragment?._select_list_model = _select_list_model
        _org_fragment?._get_org_data()
    }

    /**
     * This screen requests no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
