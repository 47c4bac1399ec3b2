/*
 * Hosts the theme lesson list: it takes the screen title from the "_activity_title" extra and
 * passes the "_theme_id" extra to the LessonLibraryThemeLessonListFragment declared in its layout,
 * which does the loading. The options menu has a search entry that opens
 * LessonLibrarySearchTabActivity. The back key is consumed and only shows a toast.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.list

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.lessonlibrary.themelesson.search.LessonLibrarySearchTabActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast

import org.jetbrains.anko.startActivity

// 主题课程课程列表
class LessonLibraryThemeLessonListActivity: BaseActivity() {

    /**
     * Declared nullable, but assigned in _init_view from the fragment in the layout.
     */
    private var _lesson_theme_list_fragment: LessonLibraryThemeLessonListFragment? = null // 课程列表

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    // 加载布局
    private fun _init_view() {
        _init_action(R.layout.activity_lesson_library_theme_lesson_list_layout_kt)
        // Falls back to the fixed title when the extra is missing.
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_activity_title") ?: "课程列表" // 标题
        // Precondition: the layout must declare this fragment id with this class; a missing or
        // different fragment makes the cast throw.
        _lesson_theme_list_fragment = supportFragmentManager.findFragmentById(R.id._lesson_library_theme_lesson_list_fragment) as LessonLibraryThemeLessonListFragment // 课程列表
        // A missing extra passes null, which replaces the fragment's default of "0".
        _lesson_theme_list_fragment?._set_theme_id(intent.getStringExtra("_theme_id")) // 主题id
    }

    // 加载Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_none_menu, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    // 跳转搜索
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId === R.id.action_search -> {
                startActivity<LessonLibrarySearchTabActivity>()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // 返回键只提示，不关闭页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key other than back keeps the default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                _hzkj_toast(this, resources.getString(R.string.phone_back))
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
