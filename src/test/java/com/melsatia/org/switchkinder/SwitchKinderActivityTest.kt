/*
 * Opens the older kindergarten switch against the CRM stub and reads the session state kept in
 * CommonUtil. The session's branchId and kinder_domain change only after the branch request
 * answers, so both tests wait on branchId. The first checks the second kindergarten's branch and
 * domain. The second stops the server before the tap, so that request fails.
 */
package com.melsatia.org.switchkinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps.await
import start.Steps.open
import start.Steps.row
import stubserver.StubServer

// The older kindergarten switch lists the kindergartens; choosing one moves the session to it
// and to its first branch.
@RunWith(RobolectricTestRunner::class)
class SwitchKinderActivityTest {
    /**
     * Started before each test and stopped after it.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = OlderScreens.crm_server()
        // Sets up the logged-in session whose branch, 11, the switch replaces.
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun choosing_a_kindergarten_moves_the_session_to_its_first_branch() {
        val switch = open(SwitchKinderActivity::class.java)
        assertEquals("切换幼儿园", switch.findViewById<TextView>(R.id.kinder_list_name).text.toString())
        // Only the first relative layout is in use; the second stays hidden.
        assertEquals(View.GONE, switch.findViewById<View>(R.id._kinder_relative_2).visibility)
        val kinders = switch.findViewById<View>(R.id._kinder_relative_1).findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // Row 1 is the second kindergarten, whose first branch the stub gives as 21.
        val second = await { kinders.row(1) }!!
        assertEquals("星星幼儿园", second.findViewById<TextView>(R.id.item_kinder_name).text.toString())

        second.performClick()
        assertEquals("21", await { CommonUtil.branchId.takeIf { it == "21" } })
        // The domain is the stub's public address without its scheme plus the kindergarten's path
        // /k/2.
        assertEquals(server.publicUrl.removePrefix("http://") + "/k/2", CommonUtil.userInfo.kinder_domain)
    }

    // A kindergarten whose branches can't be had (the server gone) leaves no branch of the old one in the session.
    @Test
    fun a_kindergarten_that_gives_no_branch_keeps_none_of_the_old_one() {
        val switch = open(SwitchKinderActivity::class.java)
        val second = await { switch.findViewById<View>(R.id._kinder_relative_1).findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(1) }!!
        assertEquals("11", CommonUtil.branchId)
        // With the stub stopped, the branch request for the chosen kindergarten cannot answer.
        server.stop()
        second.performClick()
        // The old branch 11 is cleared to empty rather than kept.
        assertEquals("", await { CommonUtil.branchId.takeIf { it.isEmpty() } })
    }
}
