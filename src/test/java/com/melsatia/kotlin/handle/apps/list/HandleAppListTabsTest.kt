/*
 * Drives the to-do screen opened from the menu against a StubServer: to-dos are added through the
 * server, each of the screen's two fragments lists its share, and a row tap is checked by the
 * Intent it starts. start() creates the server and logs in before each test, and stop() shuts the
 * server afterwards. task() posts to that server, so it only works after start(). rows() and
 * titles() read the RecyclerViews inside the hosted fragments, so they need open() to have built
 * the activity first.
 */
package com.melsatia.kotlin.handle.apps.list

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Forms
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// 我的待办 from the menu: the to-dos waiting and those handled, each in its tab; a tap opens the item's screen by its type.
@RunWith(RobolectricTestRunner::class)
class HandleAppListTabsTest {
    /**
     * Created fresh in start() for each test and stopped in stop(); it is lateinit, so any use
     * before start() throws.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** A to-do as the workflow hands it to the user, with its process's name (a handled one shows it); its id. */
    private fun task(status: String, type: String, title: String): String = server.post("/k/1/api/process/addHandleTask", "handler_id" to "1001", "status" to status, "context_type" to type,
            "context_id" to 7, "task_title" to title, "inst_name" to title, "assigner_name" to "李老师", "assign_date" to "2026-12-17 09:00:00").getJSONObject("obj").getString("id")

    /**
     * Takes the first hosted fragment that is an instance of tab; requireView() throws if that
     * fragment has no view yet.
     */
    private fun FragmentActivity.rows(tab: Class<out Fragment>) =
            supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)

    /**
     * Reads every adapter position, not only the visible ones; the !! makes it throw if row
     * returns null for any position.
     */
    private fun titles(rows: RecyclerView) = (0 until rows.adapter!!.itemCount).map { rows.row(it)!!.findViewById<TextView>(R.id._item_handle_title).text.toString() }

    @Test
    fun waiting_and_handled_to_dos_show_in_their_tabs_and_open_their_screens() {
        // Status "a" lands in the waiting tab and "f" in the handled tab, as the asserts below
        // show; the Leave type leads to the leave task screen and the ms type to the switch-work
        // screen.
        val id = task("a", "Leave", "请假待审批")
        task("f", "ms", "调班已审批")
        val todo = open<FragmentActivity>(Forms.menu("backlog"))
        // Awaited because the list only fills once the server's reply reaches the fragment.
        val waiting = await { todo.rows(HandleAppNoneListFragment::class.java).row(0) }!!
        assertEquals("请假待审批", waiting.findViewById<TextView>(R.id._item_handle_title).text.toString())
        val handled = await { todo.rows(HandleAppAlreadyListFragment::class.java).row(0) }!!
        assertEquals(listOf("调班已审批"), titles(todo.rows(HandleAppAlreadyListFragment::class.java)))
        // The handled to-do must be missing from the waiting tab, so the split by status is
        // exclusive and not just additive.
        assertTrue("调班已审批" !in titles(todo.rows(HandleAppNoneListFragment::class.java)))

        waiting.performClick()
        val approve = started()!!
        assertEquals(LeaveAppTaskInfoWebActivity::class.java.name, approve.component!!.className)
        // The leave screen gets the to-do's own id, not the context_id of 7, under the
        // _leave_app_task_id extra.
        assertEquals(id, approve.getStringExtra("_leave_app_task_id"))
        handled.performClick()
        // Only the class of the started screen is checked for the handled item; its extras are
        // not.
        assertEquals(SwitchWorkInfoWebActivity::class.java.name, started()!!.component!!.className)
    }
}
