/*
 * Drives the older to-do screens against the stub server after a login. Each test opens
 * TaskMainActivity, waits for its to-do fragment's list, and then acts on a row or on a model
 * taken from the adapter. Setup and teardown give each test a server and a main screen. list finds
 * a fragment's list by the fragment's class, and row (from OlderScreens) lays the list out before
 * it reads a child view.
 */
package com.melsatia.org.task

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melsatia.org.dh.R
import com.melsatia.org.task.detail.TaskDetailActivity
import com.melsatia.org.task.detail.TaskInstDetailActivity
import com.melsatia.org.task.fragment.TaskFragment
import com.melsatia.org.task.fragment.TaskInstFragment
import com.melsatia.org.task.model.TaskInstModel
import com.melsatia.org.task.model.TaskModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.OlderScreens
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.started
import stubserver.StubServer

// The older to-do list: agreeing to a pending leave with an opinion is what the server then holds
// for the leave; a to-do's detail shows the leave and its records, and a handled one shows its length.
@RunWith(RobolectricTestRunner::class)
class TaskMainActivityTest {
    /**
     * Set before each test and stopped after it.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        // OlderScreens.main logs in and opens the main screen, and it runs only after the server
        // is set.
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    /**
     * Null until a fragment of that class is attached and has a view, so callers can wait on it;
     * if several fragments match, the first one is used.
     */
    private fun list(main: TaskMainActivity, fragment: Class<*>): ListView? =
            main.supportFragmentManager.fragments.firstOrNull { fragment.isInstance(it) }?.view?.findViewById(R.id.listView)

    @Test
    fun an_agreed_leave_is_held_with_the_opinion() {
        val main = open(TaskMainActivity::class.java)
        // row(0) is the first data row after any headers, and it is null until the list has
        // children, hence the wait.
        val row = await { list(main, TaskFragment::class.java)?.row(0) }!!
        assertEquals("李老师的请假申请", row.findViewById<TextView>(R.id.title).text.toString())

        // The row's button starts TaskApplyActivity, and the intent of that start is then opened.
        row.findViewById<View>(R.id.btn).performClick()
        val apply = open<TaskApplyActivity>(started()!!)
        apply.findViewById<EditText>(R.id.edit_text).setText("同意请假")
        apply.findViewById<View>(R.id.right_text).performClick()
        // Asks the server for leave 82 directly; takeIf keeps the wait going until the returned
        // object has a result field, that is, until the agreement has reached the server.
        val leave = await { server.post("/k/1/api/leaveApply/selectLeaveInfoAjax", "leave_id" to 82).getJSONObject("msg").getJSONObject("obj").takeIf { it.has("result") } }!!
        assertEquals("a", leave.getString("result"))
        assertEquals("同意请假", leave.getString("a_check_opinion"))
    }

    @Test
    fun the_to_do_list_comes_back_when_the_screen_is_recreated() {
        // recreate tears the built activity down and builds it again, so the list checked below is
        // the one loaded after recreation.
        val main = Steps.controller<TaskMainActivity>(Intent(RuntimeEnvironment.getApplication(), TaskMainActivity::class.java)).recreate().get()
        val row = await { list(main, TaskFragment::class.java)?.row(0) }!!
        assertEquals("李老师的请假申请", row.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun a_to_do_shows_its_leave_and_records_and_a_handled_one_its_length() {
        val main = open(TaskMainActivity::class.java)
        // Waits until the adapter holds exactly one to-do and takes that model, which goes to the
        // detail screen as the taskModel extra.
        val task = await { list(main, TaskFragment::class.java)?.takeIf { it.adapter?.count == 1 } }!!.adapter.getItem(0) as TaskModel
        val detail = open<TaskDetailActivity>(Intent(main, TaskDetailActivity::class.java).putExtra("taskModel", task))
        val records = detail.findViewById<ListView>(R.id.listView)
        // row(-1) reaches the last header: with one header and the list at the top, -1 + 1 - 0
        // gives child 0. takeIf gives null while the remark is still empty.
        assertEquals("家中有事", await { records.row(-1)!!.findViewById<TextView>(R.id.remark).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("9", detail.findViewById<TextView>(R.id.actual_len_hour).text.toString())
        // row(0) is the first record under that header.
        assertEquals("处理说明:  提交申请", await { records.row(0) }!!.findViewById<TextView>(R.id.content2).text.toString())
        detail.findViewById<View>(R.id.agree).performClick()
        // Agreeing starts a screen whose actual_hour extra carries the same 9 as the header.
        assertEquals("9", started()!!.getStringExtra("actual_hour"))

        // Page 1 of the pager holds TaskInstFragment, whose list is the handled to-dos.
        main.findViewById<ViewPager>(R.id.myViewPager).currentItem = 1
        val inst = await { list(main, TaskInstFragment::class.java)?.takeIf { it.adapter?.count == 1 } }!!.adapter.getItem(0) as TaskInstModel
        val handled = open<TaskInstDetailActivity>(Intent(main, TaskInstDetailActivity::class.java).putExtra("taskModel", inst))
        val head = handled.findViewById<ListView>(R.id.listView)
        // The handled detail writes the same length as days, hours and minutes.
        assertEquals("0天9小时0分钟", await { head.row(-1)!!.findViewById<TextView>(R.id.actual_len).text.toString().takeIf { it.isNotEmpty() } })
    }
}
