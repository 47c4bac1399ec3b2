/*
 * Checks that a work message whose parameters carry code higherTask opens the superior task web
 * screen for its work_id. The message list adapter is placed in a bare host activity, so only the
 * adapter's click handling is exercised. The test then checks the loaded URL, and checks that the
 * stub's page shows the id.
 */
package com.melsatia.kotlin.superiortask.web

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.message.work.list.WorkMessageListAdpater
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel.MsgModel.ObjModel.ListModel
import org.robolectric.Robolectric
import start.Steps.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.Web
import stubserver.StubServer

// A work message of a task from the superior office opens the page of that task.
@RunWith(RobolectricTestRunner::class)
class SuperiorTaskWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_superior_task_message_opens_its_task_page() {
        // A plain AppCompatActivity gives the adapter a context and a window, with no app screen
        // around it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // code higherTask selects the superior task target, and work_id 81 must reach the query of
        // the page.
        val message = ListModel().apply { msg_title = "上级任务"; param_list = ListModel.ParamListModel().apply { code = "higherTask"; work_id = "81" } }
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = WorkMessageListAdpater(host, arrayListOf(message), R.layout.fragment_work_message_list_layout) }
        // Setting the list as the content lets it lay out, so it has a row to click.
        host.setContentView(list)
        list.row(0)!!.performClick()
        val task = open<SuperiorTaskWebActivity>(started()!!)
        val url = Web.loaded(task)
        assertEquals(server.publicUrl + "/k/1/app/superiortask/superiorTaskView?user_id=1001&branch_id=11&work_id=81", url)
        // The stub page shows the work id in a table cell, which proves the id reached the server
        // and not only the URL.
        assertTrue(Web.page(url).contains("<td>81</td>"))
    }
}
