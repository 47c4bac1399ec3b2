/*
 * Shows a titled screen that hosts the OpenLessonNowMoreFragment declared in its layout, and that
 * fragment does all the list loading. onCreate runs _init_view, which gives the layout to the base
 * class and then finds the title view and the fragment.
 */
package com.melsatia.kotlin.openlesson.more

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

class OpenLessonMoreNowListActivity : BaseActivity() {

    private val _activity_title = "即将开始"


    private var _open_lesson_more_now_fragment:OpenLessonNowMoreFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化界面
        _init_view()
    }

    /**
     * The fragment cast is non-nullable, so a layout without that fragment id makes onCreate
     * throw.
     */
    private fun _init_view() {
        //view
        _init_action(R.layout.activity_open_lesson_more_now_list_layout_kt)
        //标题
        findViewById<TextView>(R.id._action_title).text = _activity_title
        //fragment
        _open_lesson_more_now_fragment =
                supportFragmentManager.findFragmentById(R.id._open_lesson_more_now_list_fragment) as OpenLessonNowMoreFragment

    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        // Returns an empty array, so this screen lists no permissions.
        return arrayOf()
    }
}
