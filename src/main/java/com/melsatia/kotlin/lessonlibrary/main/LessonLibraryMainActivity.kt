/*
 * Opens the course library menu screen: it loads the layout, sets the title and sends taps on four
 * RelativeLayout entries through one onClick. Which entries show depends on
 * get_server_version_platform(): the exact value "CA" shows all four, and any other value leaves
 * only the domain entry visible. Only the domain and theme entries start another activity; the
 * other two show a toast instead. All four listeners are set whatever the visibility, and
 * INVISIBLE views do not receive taps.
 */
package com.melsatia.kotlin.lessonlibrary.main

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.lessonlibrary.domain.list.LessonLibraryDomainListActivity
import com.melsatia.kotlin.lessonlibrary.themelesson.list.LessonLibraryThemeListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global.get_server_version_platform
import hzkj.hzkj_data_library.ui.toast.ToastClass

import org.jetbrains.anko.startActivity

class LessonLibraryMainActivity: BaseActivity() , View.OnClickListener {

    private val _activity_title = "课程库" // 标题

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    // 加载布局
    private fun _init_view() {
        // Must run before the findViewById calls below, which look up views of this layout.
        _init_action(R.layout.activity_lesson_library_main_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<RelativeLayout>(R.id._lesson_library_main_domain).setOnClickListener(this) // 领域课程
        findViewById<RelativeLayout>(R.id._lesson_library_main_theme).setOnClickListener(this) // 主题课程
        findViewById<RelativeLayout>(R.id._lesson_library_main_standard).setOnClickListener(this) // 标准主题
        findViewById<RelativeLayout>(R.id._lesson_library_main_melsatia).setOnClickListener(this) // 课程库
        // Compared as an exact string, so any other platform value takes the else branch.
        if (get_server_version_platform() == "CA") { // CA
            findViewById<RelativeLayout>(R.id._lesson_library_main_domain).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._lesson_library_main_theme).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._lesson_library_main_standard).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._lesson_library_main_melsatia).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id._lesson_library_main_domain).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden entries' space in the layout.
            findViewById<RelativeLayout>(R.id._lesson_library_main_theme).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id._lesson_library_main_standard).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id._lesson_library_main_melsatia).visibility = View.INVISIBLE
        }
    }

    // 点击事件
    override fun onClick(_view: View?) {
        // With a null view the id is null, matches no branch, and the click is ignored.
        when (_view?.id) {
            R.id._lesson_library_main_domain -> { // 领域课程
                // Starts the list screen with no extras.
                startActivity<LessonLibraryDomainListActivity>()
            }
            R.id._lesson_library_main_theme -> { // 主题课程
                startActivity<LessonLibraryThemeListActivity>()
            }
            R.id._lesson_library_main_standard -> { // 标准主题
                ToastClass._toast_info(this, "功能暂未开放，敬请期待！")
            }
            R.id._lesson_library_main_melsatia -> { // 课程库
                ToastClass._toast_info(this, "功能暂未开放，敬请期待！")
            }
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
