/*
 * Shows a screen for switching either the branch or the kindergarten, picked by the Int extra
 * "kinder_type". onCreate reads that extra before building the views because the view setup
 * branches on it.
 */
package com.melsatia.org.switchkinder

import android.os.Bundle
import android.view.View
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.org.dh.R
import kotlinx.android.synthetic.main.activity_kinder_list.*

class SwitchKinderActivity : BaseActivity() {

    // Defaults to 0, so an intent without "kinder_type" gets the kindergarten layout; only 1
    // selects the branch layout.
    private var _type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kinder_list)
        hzkj_status_bar.set_status_bar_translucent()
        // Must run before _init_view, which reads _type to choose which of the two layouts to
        // show.
        _init_bundle()
        _init_view()
    }

    private fun _init_view() {
        kinder_list_back.setOnClickListener { finish() }
        // Type 1 switches between branches, otherwise between kindergartens
        if (_type == 1) {
            kinder_list_name.text = "切换分园"
            _kinder_relative_1.visibility = View.GONE
            _kinder_relative_2.visibility = View.VISIBLE
        } else {
            kinder_list_name.text = "切换幼儿园"
            _kinder_relative_1.visibility = View.VISIBLE
            _kinder_relative_2.visibility = View.GONE
        }
    }

    private fun _init_bundle() {
        _type = intent.getIntExtra("kinder_type", 0)
    }

    // Requests no runtime permissions: this hook does nothing and the list below is empty.
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
