/*
 * Drives the kindergarten affair screens and the personal schedule against a stub server after
 * login. The first test fills the add form step by step and checks each refusal toast before the
 * required field is filled. It picks a colleague through the org and contact screens and saves. It
 * then reopens the list, marks the affair done on its info screen and edits it from there. The
 * second test adds a plan for today and reads it back through the mine fragment's schedule entry.
 */
package com.melsatia.kotlin.schedule.list

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.mine.MainInMineFragment
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Forms
import start.Forms.toast
import start.Forms.today
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// A kindergarten affair added for today with a colleague to remind shows in 园务安排, is done and changed;
// a plan I carry out today shows in my 个人日程.
@RunWith(RobolectricTestRunner::class)
class ScheduleKinderListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun an_affair_added_with_a_reminder_shows_on_its_day_and_is_done_and_changed() {
        val affairs = open<Activity>(Forms.menu("schedule"))
        affairs.findViewById<View>(R.id._schedule_list_add).performClick()
        val add = open<Activity>(started()!!)
        // Saving before a date is chosen is refused with a toast.
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("请选择日期", toast())
        today(add.findViewById(R.id._schedule_add_time_rel))
        add.findViewById<EditText>(R.id._schedule_add_content).setText("家长会")
        add.findViewById<View>(R.id._schedule_add_top).performClick()
        // The second today call sets the remind time as well, so the form next asks for a remind
        // person.
        today(add.findViewById(R.id._schedule_add_remind_rel), time = true)
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("请选择提醒人", toast())

        add.findViewById<View>(R.id._schedule_add_remind_person_rel).performClick()
        val orgs = open<FragmentActivity>(started()!!)
        await { orgs.supportFragmentManager.findFragmentById(R.id._schedule_org_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(1) }!!.performClick()
        val people = open<Activity>(started()!!)
        await { people.findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).row(1) }!!.performClick()
        people.findViewById<View>(R.id._readtape_type_contact_add_btn).performClick()
        // The chosen colleague shows as the single row of the add screen's remind list before
        // saving.
        assertEquals(1, await { add.findViewById<RecyclerView>(R.id._schedule_add_remind_person_recycler).adapter?.itemCount })
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("新增园务安排成功", toast())

        val list = open<Activity>(Forms.menu("schedule"))
        // A fresh list opened from the menu shows the saved affair as its first row, still not
        // done.
        val affair = await { list.findViewById<RecyclerView>(R.id._calendar_content).row(0) }!!
        assertEquals("家长会", affair.findViewById<TextView>(R.id._item_schedule_content).text.toString())
        assertEquals("未完成", affair.findViewById<TextView>(R.id._item_schedule_status).text.toString())
        affair.performClick()
        val info = open<Activity>(started()!!)
        assertEquals("提醒人：李老师", await { text(info, R.id._schedule_info_remind_person).takeIf { it.contains("老师") } })
        // the permission comes in an answer of its own: the button is tapped until the state changes
        assertEquals("日程状态：已完成", await { text(info, R.id._schedule_info_state).takeIf { it.endsWith("已完成") } ?: run { info.findViewById<View>(R.id._schedule_info_state_btn).performClick(); null } })
        // Toasts shown so far are cleared, so the update's check below cannot match a toast from
        // the state change.
        org.robolectric.shadows.ShadowToast.reset()

        shadowOf(info).clickMenuItem(R.id.action_update)
        val update = open<Activity>(started()!!)
        update.findViewById<EditText>(R.id._schedule_add_content).setText("家长会（改到下午）")
        shadowOf(update).clickMenuItem(R.id.action_select)
        assertEquals("修改园务安排成功", toast())
        // The info screen still open below the update screen shows the new content, and its done
        // state is kept.
        assertEquals("家长会（改到下午）", await { text(info, R.id._schedule_info_content).takeIf { it.endsWith("）") } })
        assertEquals("日程状态：已完成", text(info, R.id._schedule_info_state))
    }

    @Test
    fun a_plan_i_carry_out_today_shows_in_my_schedule() {
        val add = open(PlanAddActivity::class.java)
        today(add.findViewById(R.id._plan_add_time_rel))
        add.findViewById<EditText>(R.id._plan_add_content).setText("整理教案")
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("新增工作成功", toast())

        // A bare FragmentActivity hosts the mine fragment alone; commitNow attaches it at once, so
        // its schedule entry can be clicked on the next line.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MainInMineFragment()).commitNow()
        host.findViewById<View>(R.id.fragment_mine_schedule).performClick()
        val mine = open<FragmentActivity>(started()!!)
        val rows = mine.supportFragmentManager.findFragmentById(R.id._schedule_mine_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        assertEquals("整理教案", await { rows.row(0) }!!.findViewById<TextView>(R.id._item_schedule_content).text.toString())
        // The screen title confirms the personal schedule opened, and not the affair list.
        assertTrue(text(mine, R.id._action_title) == "个人日程")
    }
}
