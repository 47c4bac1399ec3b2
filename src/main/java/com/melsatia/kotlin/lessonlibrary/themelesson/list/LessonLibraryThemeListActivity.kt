/*
 * Shows the top level of theme courses from its layout, titled by the "_activity_title" extra or
 * 主题课程. Its options menu has a search item that opens LessonLibrarySearchTabActivity. Nothing is
 * passed to the list fragment, so the fragment uses its own defaults.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.lessonlibrary.themelesson.search.LessonLibrarySearchTabActivity
import com.melsatia.org.dh.R
import org.jetbrains.anko.startActivity

// 主题课程
class LessonLibraryThemeListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    // 加载布局
    private fun _init_view() {
        _init_action(R.layout.activity_lesson_library_theme_list_layout_kt)
        // The title view is looked up by id after _init_action has set the layout.
        findViewById<TextView>(R.id._action_title).text = intent.getStringExtra("_activity_title") ?: "主题课程" // 标题
        // 第一级主题: parent 0 at level 0, the fragment's own defaults.
    }

    // 加载Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_none_menu, menu)
        // Returning true lets Android show the menu.
        return true
    }

    // 跳转搜索
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            // Started with no extras, so search begins empty.
            startActivity<LessonLibrarySearchTabActivity>()
        }
        // Every item, search included, still goes on to the base handler.
        return super.onOptionsItemSelected(item)
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        // No runtime permissions are asked for.
        return arrayOf()
    }
}
