/*
 * Hosts the organization picker used when choosing a notice's recipients. It reads the notice
 * index, parameter type and branch id from the launching intent, copies them into the embedded
 * list fragment and then asks the fragment to load the org list. Two broadcasts are registered
 * through BroadCastUtil: one closes the screen, and the other refills the selection list. The
 * selection list is one ArrayList instance, shared by reference with the fragment and its adapter.
 * Both receivers are unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.readtape.advice.org

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel

import qqkj.qqkj_library.broadcast.BroadCastUtil

class ReadtapeOrgAdviceListActivity : BaseActivity() {


    private var _org_fragment: ReadtapeOrgAdviceListFragment? = null
    //acction标题
    private val _activity_title = "请选择组织架构"
    /**
     * Stays true until the receivers are unregistered, so finish followed by onDestroy does not
     * unregister them twice.
     */
    private var _br_tag = true

    /**
     * Holds the "_advice_index" extra from the launching intent, which is passed on to the
     * fragment and then to the contact screen.
     */
    private var _advice_index: String? = ""
    /**
     * This same instance is given to the fragment and the adapter, so it must be changed in place
     * and never reassigned.
     */
    private var _select_list_model = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both receivers registered here must be removed with _get_un_broadcast before the screen
        // goes away.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_readtape_advice_org", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_advice_org_contact_info",_br_get_org_contact)
        _init_bundle()
        _init_view()
    }

    private fun _init_bundle() {
        _advice_index = intent.getStringExtra("_advice_index")
    }

    private fun _init_view() {
        //初始化通用ACTION
        _init_action(R.layout.activity_readtape_org_advice_list_layout_kt)
        //设置标题
        val action_title: TextView = findViewById<TextView>(R.id._action_title)
        action_title.text = _activity_title
        //初始化fragment相关数据
        _org_fragment = supportFragmentManager.findFragmentById(R.id._readtape_org_advice_list_fragment)
                as ReadtapeOrgAdviceListFragment
        // These fields are set before _get_org_list because the fragment reads them only when it
        // builds its adapter from the result.
        _org_fragment?._advice_index = _advice_index
        _org_fragment?._select_list_model = _select_list_model

        _org_fragment?._param_type = intent.getStringExtra("_param_type") ?: ""
        // The branch id is taken from the "_branch_id" extra, then from get_branch_id, and becomes
        // "0" if both are null.
        _org_fragment?._param_branch_id = intent?.getStringExtra("_branch_id") ?: get_branch_id(this) ?: "0"
        _org_fragment?._get_org_list()
    }

    /**
     * 收到广播后关闭自身
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            this@ReadtapeOrgAdviceListActivity.finish()
        }
    }


    private val _br_get_org_contact = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Clearing and refilling keeps the shared list instance, so the adapter's next click
            // forwards the new selection.
            _select_list_model!!.clear()
            //判断是否存在序列化数据
            val _contact_model = _intent?.getSerializableExtra("_readtape_type_contact_model")
            //接收选择的组织架构数据
            _select_list_model.addAll(_contact_model as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel> ?: java.util.ArrayList())
        }
    }


    /**
     * 重写finish方法
     * 只注销一次广播，然后关闭界面
     */
    override fun finish() {
        // finish and onDestroy both run this block, and the flag lets only the first of them
        // unregister.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_org_contact)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_org_contact)
        }
        super.onDestroy()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }
}
