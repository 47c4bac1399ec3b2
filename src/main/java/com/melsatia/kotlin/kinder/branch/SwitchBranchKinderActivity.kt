/*
 * Shows the branch-switching screen: it inflates the branch list layout through _init_action and
 * sets a fixed title. The screen asks for no runtime permissions.
 */
package com.melsatia.kotlin.kinder.branch

import android.os.Bundle
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

/**
 * 分园切换Activity
 */
class SwitchBranchKinderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_kinder_branch_list_layout_kt)
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = "切换分园"
    }

    /**
     * Returns an empty array, so this screen declares no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
