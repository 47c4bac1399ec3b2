/*
 * Hosts the contact list for one department. It sets the header title from the "_org_name" extra,
 * or a fixed default when that extra is absent. It then finds the OrgContactListFragment declared
 * in its layout and passes it the "_org_id" extra, which starts that fragment's request. The
 * options menu adds a search action that opens SearchContactListActivity, and the permission hooks
 * ask for nothing.
 */
package com.melsatia.kotlin.main.message

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import org.jetbrains.anko.startActivity

class OrgContactListActivity : BaseActivity() {
    private val _activity_title = "部门人员列表"
    private var _org_contact_fragment: OrgContactListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }


    private fun _init_view() {
        _init_action(R.layout.activity_org_contact_list_layout_kt)
        // The intent is null-chained, so a missing intent and a missing extra both fall back to
        // the default title.
        findViewById<TextView>(R.id._action_title).text = intent?.getStringExtra("_org_name") ?: _activity_title
        // The hard cast throws if no fragment with this id is found or if it has another type.
        _org_contact_fragment = supportFragmentManager.findFragmentById(R.id._org_contact_list_fragment) as OrgContactListFragment
        // An absent id is sent as an empty string rather than null, so the fragment always issues
        // its request.
        _org_contact_fragment?._set_org_id(intent?.getStringExtra("_org_id") ?: "")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_none_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Search opens the contact search screen, but the item still goes to the superclass, and
        // its return value is what this method returns.
        if (item.itemId == R.id.action_search) {
            startActivity<SearchContactListActivity>()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String> {
        return arrayOf()
    }
}
