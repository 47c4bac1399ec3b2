/*
 * Hosts an organisation list fragment for picking contacts and keeps the picked-member list in
 * sync through broadcasts. onCreate registers two receivers and reads any preselected members from
 * the intent. It then gives that list and a branch id to the fragment and starts the fragment's
 * data request. One receiver closes the screen; the other empties and refills the list in place,
 * and a flag makes unregistering happen only once.
 */
package com.melsatia.kotlin.readtape.type.org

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

class ReadtapeOrgListActivity : BaseActivity() {

    /************************  Var 初始化变量  *******************/
    /** BroadCast Tag 广播接受者标签 */
    private var _br_tag: Boolean = true




    /***************************  Public Bundle 公开参数属性  **********************************/
    /** Select List Model 已选择成员列表 */
    private var _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()

    /** Org Fragment 组织分类界面 */
    private var _org_fragment: ReadtapeOrgListFragment? = null


    /***************************** SetContentView 页面视图设置  ******************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** 事件 */
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_org_finish",_br_finish)
        // Both receivers are registered before reading the intent, and they are unregistered in
        // finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_get_readtape_org_contact_info",_br_get_org_contact)

        /** 获取参数 */
        _init_bundle()

        /** 初始化视图 */
        _init_view()
    }

    /**
     * Function _init_bundle 获取参数
     * */
    private fun _init_bundle(){
        val _intent = intent
        // If the extra is absent, the cast yields null and the empty default list is kept; if the
        // extra is present, it must be an ArrayList or the cast throws.
        _select_list_model = _intent?.getSerializableExtra("_readtape_type_contact_model") as ArrayList<MainChatOrgListModel.MsgModel.ObjModel>?
                ?: _select_list_model
    }


    /**
     * Function _init_view 初始化视图
     *
     * */
    private fun _init_view(){

        /** 初始化Action bar */
        _init_action(R.layout.activity_readtape_org_list_layout_kt)
        // _activity_title is declared further down, but property initializers run at construction,
        // before onCreate, so it already holds its text here.
        findViewById<TextView>(R.id._action_title).setText(_activity_title)

        //组织管理
        _org_fragment = supportFragmentManager.findFragmentById(R.id._readtape_org_list_fragment) as ReadtapeOrgListFragment
        // The branch id comes from the intent first, then from get_branch_id, and falls back to
        // "0" when both are null.
        _org_fragment?.set_param_branch_id(intent?.getStringExtra("_branch_id") ?: get_branch_id(this) ?: "0")
        // This passes the list reference, not a copy, so the contact-info receiver's in-place
        // refill reaches the fragment and its adapter.
        _org_fragment?.set_select_list_model(_select_list_model)
        // This is called last because the result callback builds its adapter from the branch id
        // and list set just above.
        _org_fragment?._get_org_data()


    }


    /***************************** Global Title 公共视图常量  ******************************/
    /** Activity Title 子界面标题 */
    private val _activity_title = "组织架构"




    /***************************  Broadcast Receiver 广播接收者  ****************************/

    /**
     * BroadCast Finish 结束当前界面
     * */
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    /**
     * BroadCast Get Org Contact 获取选择联系人
     * */
    private val _br_get_org_contact = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // If the extra is missing or is not an ArrayList, the safe cast gives null and the
            // selection ends up empty.
            _select_list_model.clear()
            (_intent?.getSerializableExtra("_readtape_type_contact_model") as? ArrayList<MainChatOrgListModel.MsgModel.ObjModel>)?.let {
                _select_list_model.addAll(it)
            }
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission() = arrayOf<String>()

    override fun finish() {
        // The flag makes unregistering happen once, even though finish() is normally followed by
        // onDestroy().
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_org_contact)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_org_contact)
        }
        super.onDestroy()
    }
}
