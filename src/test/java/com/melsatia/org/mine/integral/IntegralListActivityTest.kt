/*
 * Checks the older contribution list against a stub server. For the length of the test, the app
 * service URL points at that server through a system property. The total is awaited first, then
 * the first two rows are checked by name, and the first also by score.
 */
package com.melsatia.org.mine.integral

import android.widget.ListView
import android.widget.TextView
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import stubserver.StubServer

// The older contribution list shows the kindergarten's staff, highest first, under the
// kindergarten's total.
@RunWith(RobolectricTestRunner::class)
class IntegralListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        // Set before OlderScreens.main() and the activity, so the screens read the stub's address.
        System.setProperty("hz._app_service_url", server.publicUrl)
        OlderScreens.main()
    }

    @After
    fun stop() {
        server.stop()
        // Cleared after the server stops, so the property does not reach later tests.
        System.clearProperty("hz._app_service_url")
    }

    @Test
    fun the_staff_come_highest_first_under_the_total() {
        val list = open(IntegralListActivity::class.java)
        val total = list.findViewById<TextView>(R.id.total_int)
        // Waits until the text contains 55, not merely until it is non-empty.
        assertEquals("当前总积分:55积分", await { total.text.toString().takeIf { it.contains("55") } })
        val rows = list.findViewById<ListView>(R.id.listView)
        val first = await { rows.row(0) }!!
        assertEquals("王园长", first.findViewById<TextView>(R.id.userName).text.toString())
        assertEquals("35积分", first.findViewById<TextView>(R.id.userScore).text.toString())
        assertEquals("张老师", rows.row(1)!!.findViewById<TextView>(R.id.userName).text.toString())
    }
}
