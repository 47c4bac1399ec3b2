/*
 * Tests the overtime form against a stub server that is restarted, and logged into, for each test.
 * The form is filled through its pickers. choose taps a row, opens the list screen that row starts
 * and taps one entry. Forms.clock sets a time through a clock picker, and toasts report each
 * check. The applied overtime is then followed through the list fragment, the detail fragment, the
 * update form and the delete, with each asynchronous result awaited by polling.
 */
package com.melsatia.kotlin.worktime.add

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Forms
import start.Forms.clock
import start.Forms.toast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// An overtime applied with its type, department, cause and hours shows in 我的申请 and its form; it is changed, then deleted.
@RunWith(RobolectricTestRunner::class)
class WorkTimeAddActivityTest {
    /**
     * Recreated in start and stopped in stop, so no data carries over between tests.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** Taps [row] of [form], then picks [index] of the list it opens; the name the form then shows in [name]. */
    private fun choose(form: Activity, row: Int, index: Int, name: Int): String {
        // The tap starts a list screen; started() returns its intent, and open builds it.
        form.findViewById<View>(row).performClick()
        val list = open<Activity>(started()!!)
        // Picks entry [index] once the list recycler has bound it. The same recycler id serves the
        // type, department and cause lists.
        await { list.findViewById<RecyclerView>(R.id._department_list_recycle).row(index) }!!.performClick()
        // Waits until the chosen name reaches the form; only a non-empty value ends the wait.
        return await { form.findViewById<TextView>(name).text.toString().takeIf { it.isNotEmpty() } }!!
    }

    /**
     * Reads a cell from row 0 of the detail fragment's list, the head of the record. It waits
     * until that row exists and the cell [id] in it holds non-empty text.
     */
    private fun head(info: FragmentActivity, id: Int) = await {
        info.supportFragmentManager.findFragmentById(R.id._worktime_info_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0)
                ?.findViewById<TextView>(id)?.text?.toString()?.takeIf { it.isNotEmpty() }
    }

    @Test
    fun the_end_of_an_overtime_needs_its_start_and_comes_after_it() {
        val form = open(WorkTimeAddActivity::class.java)
        // Setting the end first is refused with a toast, because no start has been set yet.
        clock(form.findViewById(R.id._worktime_add_end_time_rel), 10)
        assertEquals("请选择开始时间", toast())
        clock(form.findViewById(R.id._worktime_add_start_time_rel), 10)
        // An end at 8 after a start at 10 is refused, and the end field stays empty, as asserted
        // below.
        clock(form.findViewById(R.id._worktime_add_end_time_rel), 8)
        assertEquals("开始时间不能大于结束时间", toast())
        assertEquals("", form.findViewById<TextView>(R.id._worktime_add_end_time_name).text.toString())
    }

    @Test
    fun an_applied_overtime_shows_in_my_list_and_its_form_and_is_changed_then_deleted() {
        // Opens the form through its menu key, not its class.
        val form = open<Activity>(Forms.menu("overtimeApply"))
        // Submitting an empty form stops at the first check, the type.
        form.findViewById<View>(R.id._worktime_add_btn).performClick()
        assertEquals("请选择类型", toast())
        assertEquals("加班审批", choose(form, R.id._worktime_add_type_rel, 0, R.id._worktime_add_type_name))
        assertEquals("教学部", choose(form, R.id._worktime_add_department_rel, 0, R.id._worktime_add_department_name))
        assertEquals("活动筹备", choose(form, R.id._worktime_add_things_rel, 1, R.id._worktime_add_things_name))
        // With type, department and cause set, the next check to fail is the start time.
        form.findViewById<View>(R.id._worktime_add_btn).performClick()
        assertEquals("请选择开始时间", toast())
        clock(form.findViewById(R.id._worktime_add_start_time_rel), 8)
        clock(form.findViewById(R.id._worktime_add_end_time_rel), 10)
        // A start at 8 and an end at 10 give 10 − 8 = 2 hours, written into the hour field.
        assertEquals("2", form.findViewById<EditText>(R.id._worktime_add_hour_name).text.toString())
        form.findViewById<EditText>(R.id._worktime_add_remark).setText("运动会布置场地")
        form.findViewById<View>(R.id._worktime_add_btn).performClick()
        assertEquals("申请成功", toast())

        // The list menu item opens the applicant's own list. Its rows sit in the list fragment's
        // recycler, which is kept in rows and read again after the update and the delete.
        shadowOf(form).clickMenuItem(R.id.action_list)
        val mine = open<FragmentActivity>(started()!!)
        val rows = mine.supportFragmentManager.findFragmentById(R.id._worktime_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val row = await { rows.row(0) }!!
        assertEquals("加班审批", row.findViewById<TextView>(R.id._item_worktime_name).text.toString())
        // Only the ending 08:00 is checked; the date before it is left unchecked.
        assertTrue(row.findViewById<TextView>(R.id._item_worktime_time_start).text.endsWith("08:00"))
        // The state text counts only while visible. Otherwise takeIf gives null, and toString
        // turns that into the string null, so the comparison fails.
        assertEquals("待审批", row.findViewById<TextView>(R.id._item_worktime_state_back).takeIf { it.visibility == View.VISIBLE }?.text.toString())
        row.performClick()
        val info = open<FragmentActivity>(started()!!)
        assertEquals("教学部", head(info, R.id._item_worktime_info_head_dept_name))
        // The two hours from 08:00 to 10:00 show as 0 days, 2 hours and 0 minutes.
        assertEquals("0 天 2 时 0 分", head(info, R.id._item_worktime_info_head_time_length))
        assertEquals("活动筹备", head(info, R.id._item_worktime_info_head_things_name))
        assertEquals("运动会布置场地", head(info, R.id._item_worktime_info_head_remark))

        shadowOf(info).clickMenuItem(R.id.action_update)
        // The update form opens with the saved remark, which is checked before it is changed.
        val update = open<Activity>(started()!!)
        assertEquals("运动会布置场地", update.findViewById<EditText>(R.id._worktime_add_remark).text.toString())
        update.findViewById<EditText>(R.id._worktime_add_remark).setText("运动会布置场地和器材")
        update.findViewById<View>(R.id._worktime_add_btn).performClick()
        assertEquals("修改成功", toast())
        // The row kept from before is tapped again, so the list must still hold the record after
        // the update; the newly opened detail then shows the changed remark.
        rows.row(0)!!.performClick()
        assertEquals("运动会布置场地和器材", head(open(started()!!), R.id._item_worktime_info_head_remark))

        // Forms.later is called before the delete menu item, and Forms.confirm after it; the toast
        // then reports the deletion.
        Forms.later()
        shadowOf(info).clickMenuItem(R.id.action_delete)
        Forms.confirm()
        assertEquals("删除成功", toast())
        // Waits until the list recycler kept from earlier has no rows. takeIf turns any other
        // count into null, so the polling goes on.
        assertEquals(0, await { rows.adapter?.itemCount?.takeIf { it == 0 } })
    }
}
