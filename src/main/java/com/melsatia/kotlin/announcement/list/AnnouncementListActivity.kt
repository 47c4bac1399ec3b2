/*
 * Hosts the announcement list fragment and keeps it in step with changes made elsewhere. A
 * receiver is handed to BroadCastUtil under the "_refresh_announcement_list" action. Whenever that
 * broadcast arrives, the receiver calls the fragment's _get_refresh_data. The floating button
 * opens AnnouncementAddActivity.
 */
package com.melsatia.kotlin.announcement.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsatia.kotlin.announcement.add.AnnouncementAddActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class AnnouncementListActivity : BaseActivity() {

    private var _announcement_list_fragment_model: AnnouncementListFragment? = null

    private val _activity_title: String = "园内公告栏"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        // The receiver is handed over after _init_view, so _announcement_list_fragment_model is
        // already set when broadcasts arrive.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_announcement_list",_br)

    }

    private fun _init_view() {
        _init_action(R.layout.activity_announcement_list_layout_kt)
        val mActionText: TextView = findViewById(com.melsatia.org.dh.R.id._action_title)
        mActionText.text = _activity_title

        // The cast is non-null, so the layout must contain an AnnouncementListFragment with this
        // id or onCreate fails. The receiver reaches the fragment only through this field.
        this._announcement_list_fragment_model = this.supportFragmentManager.findFragmentById(R.id._announcement_list_fragment) as AnnouncementListFragment

        (findViewById<FloatingActionButton>(R.id._announcement_list_add)).setOnClickListener {
            (this).startActivity<AnnouncementAddActivity>()
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * Tracks whether _br still needs handing back. finish and onDestroy both check and clear it,
     * so _get_un_broadcast runs at most once even when both are called.
     */
    private var _br_tag = true
    private val _br = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // If the fragment field is still null, the broadcast is ignored.
            _announcement_list_fragment_model?._get_refresh_data()
        }
    }

    override fun finish() {
        if(_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
