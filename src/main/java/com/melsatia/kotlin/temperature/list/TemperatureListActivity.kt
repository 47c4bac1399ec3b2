/*
 * Hosts the user's list of temperature records: it asks for no permissions, sets its layout
 * through the base _init_action and then writes the page title into the title view of that layout.
 */
package com.melsatia.kotlin.temperature.list

import android.os.Bundle
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.base.BaseAllNoAutoActivity

/**
 * Body temperature list
 */
class TemperatureListActivity : BaseAllNoAutoActivity() {

    /**
     * Set an array to save user permissions
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    /**
     * Page title
     */
    private val _activity_title: String = "我的记录"

    /**
     * OnCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this._init_view()
    }

    /**
     * Initialization page
     */
    private fun _init_view() {
        super._init_action(R.layout.activity_temperature_list_layout_kt)
        // This has to follow _init_action, because the title view only exists once that layout is
        // set.
        this.findViewById<TextView>(R.id._action_title).text = this._activity_title
    }

}
