/*
 * Seeds recommendations on the CRM stub server through the recommend helper, then opens the list
 * and checks its rows and the filter panel. Each test gets its own server from
 * OlderScreens.crm_server(), with OlderScreens.main() run before it, and the server is stopped
 * after.
 */
package com.melsatia.org.mine.recommend

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import stubserver.StubServer

// My recommendations list the kindergartens the user recommended, with their state; another
// user's stay out; the filter panel's choice lists only those of its state.
@RunWith(RobolectricTestRunner::class)
class RecommendListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = OlderScreens.crm_server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    /**
     * Posts one kindergarten recommendation for the given user, using the phone as its id too. A
     * null kindergarten name is sent as empty, and the date and area are the same for every call.
     */
    private fun recommend(user: String, kinder: String?, phone: String, state: String, status: String) = server.post("/crm/api/user/addRecmd",
            "userId" to user, "id" to phone, "rec_type" to "K", "kinder_name" to (kinder ?: ""), "cell_phone" to phone,
            "recmd_date" to "2026-12-01 10:00", "state" to state, "status" to status, "area_code" to "110000", "area_name" to "北京")

    @Test
    fun my_recommendations_show_with_their_state_and_filter_by_it() {
        recommend("1001", "小月亮幼儿园", "13900000003", "已驳回", "R")
        recommend("1001", "小星星幼儿园", "13900000001", "审核通过", "N")
        // This recommendation belongs to another user; the count of two below shows that it is
        // left out.
        recommend("1002", "别人的幼儿园", "13900000002", "审核通过", "N")
        val list = open(RecommendListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recommend_recyclerview)
        // Row 0 holds the second recommendation added, not the first.
        val row = await { rows.row(0) }!!
        assertEquals("小星星幼儿园", row.findViewById<TextView>(R.id.recommend_kinder_name).text.toString())
        assertEquals("审核通过", row.findViewById<TextView>(R.id.recommend_statu).text.toString())
        assertEquals(2, rows.adapter!!.itemCount)

        list.findViewById<View>(R.id.recommend_sel).performClick()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.recommend_sel_show).visibility)
        // Picks the rejected filter; only the recommendation with status R should stay.
        list.findViewById<View>(R.id.recommend_sel_no_pass).performClick()
        val rejected = await { rows.takeIf { it.adapter!!.itemCount == 1 }?.row(0) }!!
        assertEquals("小月亮幼儿园", rejected.findViewById<TextView>(R.id.recommend_kinder_name).text.toString())
        assertEquals("已驳回", rejected.findViewById<TextView>(R.id.recommend_statu).text.toString())
    }

    @Test
    fun a_filter_that_matches_none_lists_none() {
        recommend("1001", "小星星幼儿园", "13900000001", "审核通过", "N")
        val list = open(RecommendListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recommend_recyclerview)
        await { rows.row(0) }!!

        list.findViewById<View>(R.id.recommend_sel).performClick()
        list.findViewById<View>(R.id.recommend_sel_no_pass).performClick()
        // With the only recommendation approved, the rejected filter leaves the adapter empty.
        assertEquals(0, await { rows.adapter!!.itemCount.takeIf { it == 0 } })
    }
}
