/*
 * Runs one long test against a stub server, stopped in finally since the class has no @Before or
 * @After. The menu screen is reached through MenuUtil's more-button route from the main screen.
 * Its first function is clicked and saved, and each later opening is checked through the toast a
 * click gives. The home grid count falls from 46 to 45 once the main screen resumes.
 */
package com.melsatia.kotlin.main.menu

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.toast

// 更多功能 removes a function from home on the server; opened again it offers to add it,
// and the home grid no longer holds it.
@RunWith(RobolectricTestRunner::class)
class MainMenuListActivityTest {

    /**
     * The first function cell inside the first group, found through the two nested lists; !! fails
     * if it never appears.
     */
    private fun MainMenuListActivity.first() =
            await { findViewById<RecyclerView>(R.id._main_menu_recycler).row(0)?.findViewById<RecyclerView>(R.id._item_main_menu_type_recycler)?.row(0) }!!

    @Test
    fun a_function_removed_from_home_is_shown_removed_again() {
        val server = Steps.server()
        try {
            val main = Steps.controller<MainActivity>(Steps.login())
            val grid = main.get().findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler)
            assertEquals(46, await { grid.adapter?.itemCount?.takeIf { it > 0 } })
            // Takes the same route as the home more button, which starts the menu screen whose
            // intent is read next.
            MenuUtil()._menu_go(main.get(), "moreBtn", "更多", "0", "0", "")
            val intent = started()!!
            val menu = open<MainMenuListActivity>(intent)
            val first = menu.first()
            assertEquals("接孩子", first.findViewById<TextView>(R.id._item_main_menu_text).text.toString())
            first.performClick()
            assertEquals("删除接孩子功能", toast("删除接孩子功能"))
            // The toolbar's save item: saving answers with a toast and finishes the screen.
            shadowOf(menu).clickMenuItem(R.id.action_select)
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
            assertTrue(menu.isFinishing)

            // Reopening from the same intent now offers to add the function back.
            open<MainMenuListActivity>(intent).first().performClick()
            assertEquals("添加接孩子功能", toast("添加接孩子功能"))
            // A screen opened afresh from the main screen answers the click with the same toast as
            // the very first click did.
            MenuUtil()._menu_go(main.get(), "moreBtn", "更多", "0", "0", "")
            open<MainMenuListActivity>(started()!!).first().performClick()
            assertEquals("删除接孩子功能", toast("删除接孩子功能"))
            main.pause().resume()
            // After the resume the home grid holds 45 cells, one fewer than before the save.
            assertEquals(45, await { grid.adapter?.itemCount?.takeIf { it == 45 } })
        } finally {
            server.stop()
        }
    }
}
