/*
 * Drives the "more" menu code through MenuUtil to reach the app list, then edits its apps on the
 * settings screen and checks that the list, after a pause and resume, shows the edit. The list
 * activity is held by its controller so it can be paused and resumed while the settings screen
 * stays open. Each step waits with await for the server round trip, and the stub server is stopped
 * in finally.
 */
package com.melsatia.kotlin.main.more

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.more.setting.MainMoreSettingListActivity
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.toast

// 更多应用 shows my apps and all apps by group; its settings remove and add apps on the
// server, and the list shows the choice again.
@RunWith(RobolectricTestRunner::class)
class MainMoreListActivityTest {

    /**
     * Reads the menu label of every adapter position; row(it)!! fails if a position has no
     * laid-out row.
     */
    private fun RecyclerView.names() = (0 until (adapter?.itemCount ?: 0)).map { row(it)!!.findViewById<TextView>(R.id._item_main_menu_text).text.toString() }

    @Test
    fun apps_removed_and_added_in_the_settings_show_in_my_apps() {
        val server = Steps.server()
        try {
            val main = open<android.app.Activity>(Steps.login())
            // Opens the list with the "more" code, the same way the home grid does.
            MenuUtil()._menu_go(main, "more", "查看更多", "45", "0", "")
            val more = Steps.controller<MainMoreListActivity>(started()!!)
            val mine = more.get().findViewById<RecyclerView>(R.id._main_more_menu_list_recycler)
            // Eight apps are in my list before any edit.
            assertEquals(8, await { mine.adapter?.itemCount?.takeIf { it > 0 } })
            val groups = more.get().findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler)
            assertEquals("孩子", await { groups.row(0) }!!.findViewById<TextView>(R.id._item_main_more_one_name).text.toString())
            mine.row(0)!!.performClick()
            assertEquals("JoinKinderAddActivity", started()?.component?.className?.substringAfterLast('.'))

            shadowOf(more.get()).clickMenuItem(R.id.action_setting)
            val setting = open<MainMoreSettingListActivity>(started()!!)
            val already = setting.findViewById<RecyclerView>(R.id._main_more_menu_list_recycler)
            await { already.adapter?.itemCount?.takeIf { it == 8 } }
            // Tapping an added app in settings removes it, so the count drops from 8 to 7.
            already.row(0)!!.performClick()
            assertEquals("删除接孩子功能", toast("删除接孩子功能"))
            await { already.adapter?.itemCount?.takeIf { it == 7 } }
            // Group row 1's first app adds 幼儿评价, giving 7 + 1 = 8 names.
            val classes = await { setting.findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler).row(1) }!!
            classes.findViewById<RecyclerView>(R.id._item_main_more_one_recycler).row(0)!!.performClick()
            assertEquals("添加幼儿评价功能", toast("添加幼儿评价功能"))

            // Pausing and resuming the list makes it reload from the server; the await holds until
            // the new app is shown.
            more.pause().resume()
            val shown = await { mine.names().takeIf { "幼儿评价" in it } }!!
            assertEquals(listOf("离园", "就园记录", "晨检记录", "卡片录入", "幼儿考勤", "手动考勤", "补签申请", "幼儿评价"), shown)

            // a group's 添加 adds each app of the group
            val group = await { setting.findViewById<RecyclerView>(R.id._main_more_menu_list_none_recycler).row(1) }!!
            // After the group's add, the list has 14 apps: the 8 before plus 6 new, because 幼儿评价
            // is already in and is not added twice; drop(7) leaves 幼儿评价 and those 6.
            group.findViewById<android.view.View>(R.id._item_main_more_one_add_layout).performClick()
            assertEquals("添加班级功能", toast("添加班级功能"))
            more.pause().resume()
            assertEquals(listOf("幼儿评价", "观察记录", "绘本阅读", "防疫", "考勤", "回园码", "体温录入"), await { mine.names().takeIf { it.size == 14 } }!!.drop(7))
        } finally {
            server.stop()
        }
    }
}
