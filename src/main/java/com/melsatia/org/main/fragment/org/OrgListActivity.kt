/*
 * Shows the organization list screen. It makes the status bar translucent before inflating
 * activity_org_list and wires the back image to close the activity. The base-class permission
 * hooks request no runtime permissions.
 */
package com.melsatia.org.main.fragment.org

import android.os.Bundle
import android.widget.ImageView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class OrgListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.getIns(this@OrgListActivity).set_status_bar_translucent()
        setContentView(R.layout.activity_org_list)
        findViewById<ImageView>(R.id.org_list_back).setOnClickListener { finish() }
    }


    override fun _set_user_permission() = arrayOf<String>()
    override fun _get_user_permission() {}
}
