/*
 * Shows one list screen: it sets the layout and title, takes the MaintainListFragment declared in
 * the layout, and registers _br so that each "_refresh_maintain_list" broadcast makes that
 * fragment reload. Registration happens once in onCreate, and unregistration happens in whichever
 * of finish() or onDestroy() runs first.
 */
package com.melsatia.kotlin.maintain.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import qqkj.qqkj_library.broadcast.BroadCastUtil

class MaintainListActivity: BaseActivity() {
    private var _maintain_list_fragment_model: MaintainListFragment? = null
    private val _activity_title: String = "我的申请"

    /**
     * Starts true and is cleared by the first unregistration, so the second of finish() and
     * onDestroy() does not unregister _br a second time.
     */
    private var _br_tag: Boolean = true // 是否注销广播

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化View内容
        _init_view()

        // Each "_refresh_maintain_list" broadcast reloads the list through the fragment until
        // finish() or onDestroy() unregisters _br.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_maintain_list", _br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_maintain_list_layout_kt)
        val _action_title_model: TextView = findViewById(R.id._action_title)
        _action_title_model.text = _activity_title

        val _fragment = this.supportFragmentManager.findFragmentById(R.id._maintain_list_fragment)
        // The cast is not a safe cast, so a layout without a MaintainListFragment at this id
        // throws here.
        _maintain_list_fragment_model = _fragment as MaintainListFragment
    }

    override fun _set_user_permission(): Array<String>  = arrayOf<String>()

    override fun _get_user_permission() {}

    /**
     * As a property initializer this runs during construction, so _br already exists when onCreate
     * registers it.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe call ignores a broadcast that arrives before the fragment field is set.
            _maintain_list_fragment_model?._get_refresh_data()
        }
    }


    /**
     * 注销用户使用广播
     */
    override fun finish() {
        // 注销广播
        if (_br_tag) {
            // The flag is cleared before unregistering, so onDestroy() after finish() skips its
            // own unregistration.
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        // 注销广播
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.onDestroy()
    }
}
