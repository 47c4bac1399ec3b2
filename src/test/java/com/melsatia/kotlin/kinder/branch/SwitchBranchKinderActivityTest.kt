/*
 * Checks that picking a branch in the branch switcher changes the branch the app sends with later
 * requests. A plan is posted to branch 12 only, so the home count moves from 0 to 1 only after the
 * switch. The main activity is driven through its controller so it can be paused and resumed,
 * which makes the home tab reload.
 */
package com.melsatia.kotlin.kinder.branch

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._branch_id
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The home '+' menu's 切换分园 lists the branches; a tap makes the next requests carry the
// branch chosen, whose name the home tab then shows.
@RunWith(RobolectricTestRunner::class)
class SwitchBranchKinderActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_chosen_branch_serves_the_next_requests() {
        // A controller rather than the bare activity, so that pause() and resume() can be called
        // later.
        val main = Steps.controller<MainActivity>(Steps.login())
        val home = main.get()
        // Posted to branch 12 while the user is in another branch, so the home count first reads
        // 0.
        server.post("/k/1/api/addScheduleAjax", "branch_id" to "12", "range" to "P", "status" to "Pu", "reminder" to "1001", "creator" to "1001", "content" to "东园计划")
        assertEquals("未完成：0", await { home.findViewById<TextView>(R.id._fragment_main_home_plan_none_num).text.toString().takeIf { it.isNotEmpty() } })
        home.findViewById<View>(R.id._fragment_main_home_list_add).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(3, popup.menu.size())
        // The item with id 90001 is clicked through the listener the shadow holds, as a tap on it
        // would be.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(90001))
        val switch = open<SwitchBranchKinderActivity>(started()!!)
        // Row 1, the second branch, is the one with id 12.
        val east = await { switch.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(1) }!!
        assertEquals("东园", east.findViewById<TextView>(R.id.item_kinder_name).text.toString())

        east.performClick()
        // The switcher finishes as soon as the row is tapped, with no wait needed.
        assertTrue(switch.isFinishing)
        assertEquals("12", _branch_id)
        // Pausing and resuming makes the home tab reload with the new branch.
        main.pause().resume()
        assertEquals("东园", await { home.findViewById<TextView>(R.id._fragment_main_home_title).text.toString().takeIf { it == "东园" } })
        assertEquals("未完成：1", await { home.findViewById<TextView>(R.id._fragment_main_home_plan_none_num).text.toString().takeIf { it == "未完成：1" } })
    }
}
