/*
 * Hosts the join-kinder list fragment declared in the layout and sets the action bar title. It
 * registers a receiver for the "_refresh_join_kinder_list" broadcast, which asks the fragment to
 * reload its list. The receiver is registered in onCreate and unregistered once, by whichever of
 * finish or onDestroy runs first.
 */
package com.melsatia.kotlin.joinkinder.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import qqkj.qqkj_library.broadcast.BroadCastUtil

class JoinKinderListActivity : BaseActivity(){

    /**
     * Set in _init_view; before that the receiver's ?. call does nothing.
     */
    private var _join_kinder_list_fragment : JoinKinderListFragment? = null
    private val _activity_title = "我的申请"

    /**
     * True while the receiver is registered; cleared on the first unregister so that finish
     * followed by onDestroy does not unregister twice.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        // _init_view runs first so that the fragment reference exists before any broadcast can
        // reach the receiver.
        BroadCastUtil.getIns(this)
                ._get_broadcast("_refresh_join_kinder_list",_br)
    }
    private fun _init_view() {
        _init_action(R.layout.activity_joinkinder_list_layout_kt)
        val tv : TextView = findViewById(R.id._action_title)
        tv.setText(_activity_title)

        // The cast is non-null, so a missing fragment, or one of another type, at this id throws
        // here.
        _join_kinder_list_fragment = supportFragmentManager
                .findFragmentById(R.id._joinkinder_list_fragment) as JoinKinderListFragment
    }

    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Starts the fragment's auto-refresh, which reloads the list from the first page
            // rather than appending.
            _join_kinder_list_fragment?._get_refresh_data()
        }

    }

    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)
                    ._get_un_broadcast(_br)
        }

        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission() = arrayOf<String>()
}
