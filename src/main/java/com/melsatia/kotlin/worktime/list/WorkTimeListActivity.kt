/*
 * Hosts the work-time list screen. It sets the title and finds the list fragment declared in the
 * layout. It also registers a receiver through BroadCastUtil under the "_refresh_work_list"
 * action, so any broadcast with that action reloads the fragment's data. The receiver is
 * unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.worktime.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import org.jetbrains.anko.find

import qqkj.qqkj_library.broadcast.BroadCastUtil

class WorkTimeListActivity :BaseActivity() {

    private var _work_time_list_fragment: WorkTimeListFragment? = null

    private val _activity_title = "我的申请"

    /**
     * The fragment reference is null-checked, so a broadcast that arrives before the view is set
     * up does nothing.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
         _work_time_list_fragment?._get_refresh_data()
        }
    }

    /**
     * True while the receiver is registered. Both finish and onDestroy check it and clear it, so
     * the unregister call runs only once even when finish leads on to onDestroy.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_work_list",_br)
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_view(){
        _init_action(R.layout.activity_worktime_list_layout_kt)
        find<TextView>(R.id._action_title).text = _activity_title
        // The cast throws if the fragment with this id is not a WorkTimeListFragment.
        _work_time_list_fragment = supportFragmentManager.findFragmentById(R.id._worktime_list_fragment) as WorkTimeListFragment
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }
}
