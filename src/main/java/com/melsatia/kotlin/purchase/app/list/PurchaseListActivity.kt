/*
 * Hosts the purchase list fragment under a title bar and refreshes that fragment when a
 * "_refresh_purchase_list" broadcast arrives. onCreate inflates the layout and finds the fragment
 * before it registers the receiver. finish and onDestroy both unregister, and _br_tag makes sure
 * only the first of them does it.
 */
package com.melsatia.kotlin.purchase.app.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import qqkj.qqkj_library.broadcast.BroadCastUtil

class PurchaseListActivity : BaseActivity(){

    private val _activity_title = "我的申请"

    private var _purchase_list_fragment_model : PurchaseListFragment? = null

    /**
     * This flag is true while the receiver is registered. It is cleared before unregistering, so
     * the second of finish and onDestroy skips the call.
     */
    private var _br_tag = true
    private val _br : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver is registered only after _init_view has set the fragment. The safe call
            // covers the case where no fragment was found.
            _purchase_list_fragment_model?._get_refresh_data()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        // Unregistered in finish() or onDestroy, whichever runs first.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_purchase_list", _br)
    }

    private fun _init_view(){
        _init_action(R.layout.activity_purchase_list_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The non-null cast throws if the layout has no fragment with this id or holds a fragment
        // of another type.
        _purchase_list_fragment_model = supportFragmentManager.findFragmentById(R.id._purchase_list_fragment) as PurchaseListFragment
    }

    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {}
    /**
     * No runtime permissions are requested here.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
