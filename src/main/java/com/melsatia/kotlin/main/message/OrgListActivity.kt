/*
 * Shows the department list screen. It sets a fixed header title and keeps a reference to the
 * OrgListFragment from its layout, which requests and lists the departments itself. The permission
 * hooks are empty and ask for no permissions.
 */
package com.melsatia.kotlin.main.message

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

class OrgListActivity : BaseActivity() {
    private val _activity_title = "组织架构"
    private var _org_fragment : OrgListFragment?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_org_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The cast throws if the layout holds no OrgListFragment under this id.
        _org_fragment = supportFragmentManager.findFragmentById(R.id._org_list_fragment) as OrgListFragment
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }
}
