/*
 * Walks one leave through the older screens against a stub server, which is started with
 * OlderScreens.main() before the test and stopped after it. The leave is applied for on the
 * new-leave form, found in my list, read in its detail, edited, and read in a fresh detail. Each
 * next screen is opened from the intent the previous click started. await polls until a view holds
 * its loaded value.
 */
package com.melsatia.org.leave

import android.view.View
import android.widget.EditText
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
import start.OlderScreens.pick
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import stubserver.StubServer

// A leave applied for on the older form shows in my applications; its detail opens the edit
// form, and the changed reason is what the detail then shows.
@RunWith(RobolectricTestRunner::class)
class LeaveListMineActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun an_applied_leave_shows_in_my_list_and_its_edit_is_what_the_detail_shows() {
        val add = open(AddLeaveNewActivity::class.java)
        assertEquals("请假审批", await { add.findViewById<TextView>(R.id.leave_type).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("事假", add.findViewById<TextView>(R.id.leave_cause).text.toString())
        // Clicking the department row before this list is filled would give the picker nothing to
        // pick.
        await { add.orgList.takeIf { it.isNotEmpty() } } // the departments arrive from the server
        add.findViewById<View>(R.id.lin_leave_org).performClick()
        pick()
        assertEquals("教学部", add.findViewById<TextView>(R.id.leave_org).text.toString())
        add.findViewById<View>(R.id.lin_leave_start_date).performClick()
        pick()
        add.findViewById<View>(R.id.lin_leave_end_date).performClick()
        // The end date's first column is raised by one, so the span is one year: 365 or 366 days
        // depending on whether the span covers a leap day.
        pick { it[0].value = it[0].value + 1 }
        assertEquals(true, add.findViewById<EditText>(R.id.apply_len_day).text.toString() in setOf("365", "366"))
        add.findViewById<EditText>(R.id.leave_content).setText("家中有事")
        add.findViewById<View>(R.id.save).performClick()
        assertEquals("申请成功", Steps.toast("申请成功"))

        val list = open(LeaveListMineActivity::class.java)
        // Row 0 is awaited because the list fills from the server after the activity opens.
        val row = await { list.findViewById<ListView>(R.id.listView).row(0) }!!
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.state_no).visibility)
        assertEquals("事由: 事假", row.findViewById<TextView>(R.id.title).text.toString())
        row.performClick()
        val detail = open<LeaveDetailActivity>(started()!!)
        assertEquals("家中有事", await { detail.findViewById<TextView>(R.id.remark)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.action_bottom).visibility)
        assertEquals("张老师", detail.findViewById<TextView>(R.id.applier_name).text.toString())
        assertEquals("教学部", detail.findViewById<TextView>(R.id.org_name).text.toString())
        // Only the first ten characters, the yyyy-MM-dd date, are compared with today, so any time
        // shown after them does not matter.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date()), detail.findViewById<TextView>(R.id.apply_date).text.toString().take(10))

        detail.findViewById<View>(R.id.edit).performClick()
        val edit = open<EditLeaveActivity>(started()!!)
        assertEquals("家中有事", edit.findViewById<EditText>(R.id.leave_content).text.toString())
        edit.findViewById<EditText>(R.id.leave_content).setText("改为病假")
        edit.findViewById<View>(R.id.save).performClick()
        // Saving the edit finishes the detail screen, which is why a new detail is opened from the
        // list below.
        assertEquals(true, await { detail.isFinishing.takeIf { it } })

        // The same list is clicked again; its row 0 is still this leave.
        list.findViewById<ListView>(R.id.listView).row(0)!!.performClick()
        val changed = open<LeaveDetailActivity>(started()!!)
        assertEquals("改为病假", await { changed.findViewById<TextView>(R.id.remark)?.text?.toString()?.takeIf { it.isNotEmpty() } })
    }
}
