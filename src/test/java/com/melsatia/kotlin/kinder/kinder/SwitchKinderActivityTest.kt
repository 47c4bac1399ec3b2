/*
 * Checks that choosing another kindergarten from the Mine tab moves later requests to that
 * kindergarten's path /k/2 and its branch 21. A plan is posted there first, so the home count
 * reaching 1 after the switch shows the home tab now reads from the new kindergarten. The main
 * activity is held through its controller so it can be paused and resumed to reload the home tab.
 */
package com.melsatia.kotlin.kinder.kinder

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._get_kinder_url
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.time.Duration

// The Mine tab's switch opens the user's kindergartens; a tap makes the next requests go to
// the one chosen, in its first branch.
@RunWith(RobolectricTestRunner::class)
class SwitchKinderActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_chosen_kindergarten_serves_the_next_requests() {
        val main = Steps.controller<MainActivity>(Steps.login())
        // Posted under /k/2 with branch 21 while the user starts in /k/1, so it only counts after
        // the switch.
        server.post("/k/2/api/addScheduleAjax", "branch_id" to "21", "range" to "P", "status" to "Pu", "reminder" to "1001", "creator" to "1001", "content" to "星星园计划")
        main.get().findViewById<View>(R.id.mineLayout).performClick()
        main.get().findViewById<View>(R.id.fragment_mine_switch_kinder).performClick()
        val switch = open<SwitchKinderActivity>(started()!!)
        val list = switch.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // Row 1, the second kindergarten; its label adds the bracketed text that the home title
        // later leaves out.
        val star = await { list.row(1) }!!
        assertEquals("星星幼儿园 (经典应用)", star.findViewById<TextView>(R.id.item_kinder_name).text.toString())

        star.performClick()
        // Waits for the global branch to become 21, which is set only once the tap's request has
        // been answered.
        await { _branch_id.takeIf { it == "21" } }
        // Advances the main looper two seconds so the delayed work after the switch, including
        // closing the switcher, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(switch.isFinishing)
        assertTrue(_get_kinder_url().endsWith("/k/2"))
        // Pausing and resuming makes the home tab reload from the new kindergarten.
        main.pause().resume()
        val home = main.get()
        assertEquals("星星幼儿园", await { home.findViewById<TextView>(R.id._fragment_main_home_title).text.toString().takeIf { it == "星星幼儿园" } })
        assertEquals("未完成：1", await { home.findViewById<TextView>(R.id._fragment_main_home_plan_none_num).text.toString().takeIf { it == "未完成：1" } })
    }
}
