/*
 * Robolectric test of work plans, with a stub server and a login before it. Plans are created
 * through the add screen, then checked on the list screen's two tab fragments, and one is
 * completed and edited from its detail screen. The add helper sets today's date and the content,
 * optionally picks the person who carries out the plan, and saves through the action-bar menu
 * item. rows reaches the content list inside a given tab's fragment. Values that change after a
 * server reply are read through await with a takeIf on the expected text.
 */
package com.melsatia.kotlin.plan.list

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Forms.toast
import start.Forms.today
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// A work plan of my own and one set for a colleague, each in its tab; mine is done and changed from its detail.
@RunWith(RobolectricTestRunner::class)
class PlanListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** 新增个人工作 for today with [content]; with [person], the person (by row) who carries it out. */
    private fun add(content: String, person: Int? = null) {
        val add = open(PlanAddActivity::class.java)
        // The first press, made before a date is set, checks the date prompt. The second press at
        // the end of the helper saves.
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("请选择日期", toast())
        today(add.findViewById(R.id._plan_add_time_rel))
        add.findViewById<EditText>(R.id._plan_add_content).setText(content)
        if (person != null) {
            add.findViewById<View>(R.id._plan_add_person_rel).performClick()
            val people = open<Activity>(started()!!)
            // person is a row index in the department list. This test only passes 1.
            await { people.findViewById<RecyclerView>(R.id._department_list_recycle).row(person) }!!.performClick()
            // The assertion expects 李老师 whatever row is given, so the helper fits only rows that
            // hold that person.
            assertEquals("李老师", await { add.findViewById<TextView>(R.id._plan_add_person_name).text.toString().takeIf { it == "李老师" } })
        }
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("新增工作成功", toast())
    }

    /**
     * Takes the first fragment that is an instance of the tab's class. requireView throws if that
     * fragment has no view yet.
     */
    private fun FragmentActivity.rows(tab: Class<out Fragment>) =
            supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id._calendar_content)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun my_plan_and_one_set_for_a_colleague_show_in_their_tabs_and_mine_is_done_and_changed() {
        add("整理教案")
        add("布置教室", person = 1)
        val plans = open(PlanListActivity::class.java)
        // The awaited row shows the list has loaded. The count of 1 then shows the plan with a
        // person was not put in this tab.
        val mine = await { plans.rows(PlanMineListFragment::class.java).row(0) }!!
        assertEquals(1, plans.rows(PlanMineListFragment::class.java).adapter!!.itemCount)
        assertEquals("整理教案", text(mine, R.id._item_plan_name))
        assertEquals("个人计划", text(mine, R.id._item_plan_type))
        // The plan set for a colleague appears only in the other tab.
        val other = await { plans.rows(PlanOtherListFragment::class.java).row(0) }!!
        assertEquals(1, plans.rows(PlanOtherListFragment::class.java).adapter!!.itemCount)
        assertEquals("布置教室", text(other, R.id._item_plan_name))

        mine.performClick()
        val info = open<Activity>(started()!!)
        // Detail fields are read from the window's decor view. A new plan starts as 未完成.
        assertEquals("计划状态：未完成", await { text(info.window.decorView, R.id._plan_info_state).takeIf { it.isNotEmpty() } })
        info.findViewById<View>(R.id._plan_info_state_btn).performClick()
        // The state text changes only after the reply, so it is awaited by its 已完成 ending.
        assertEquals("计划状态：已完成", await { text(info.window.decorView, R.id._plan_info_state).takeIf { it.endsWith("已完成") } })
        shadowOf(info).clickMenuItem(R.id.action_update)
        val update = open<Activity>(started()!!)
        update.findViewById<EditText>(R.id._plan_add_content).setText("整理教案和教具")
        shadowOf(update).clickMenuItem(R.id.action_select)
        // Saving the edit is confirmed by a toast. The detail and the list each reload the new
        // content, awaited by its 教具 ending.
        assertEquals("修改工作计划成功", toast())
        assertEquals("整理教案和教具", await { text(info.window.decorView, R.id._plan_info_content).takeIf { it.endsWith("教具") } })
        assertEquals("整理教案和教具", await { plans.rows(PlanMineListFragment::class.java).row(0)?.let { text(it, R.id._item_plan_name) }?.takeIf { it.endsWith("教具") } })
    }
}
