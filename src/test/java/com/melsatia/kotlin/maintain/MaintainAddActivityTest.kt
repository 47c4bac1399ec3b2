/*
 * Walks a repair request through its whole life against the stub server: the form is opened from
 * the "repairApply" menu code, its type and department are picked on chooser screens, item lines
 * are priced, and it is sent. The request is then found on the list screen, opened in detail,
 * changed through the update form, and the detail screen must show the change. choose() and type()
 * hold the repeated form steps, and every server-backed view is read through await.
 */
package com.melsatia.kotlin.maintain

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.maintain.add.MaintainAddActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import start.GardenSteps.menu
import start.GardenSteps.toast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.time.Duration

// A repair request ('维修工单'): its type and department chosen, its items priced, sent, listed, opened and changed.
@RunWith(RobolectricTestRunner::class)
class MaintainAddActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        // Logging in here gives each test a session; the returned intent is not needed.
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** Picks row [index] on the chooser that [rel] opens; the name the form then shows. */
    private fun choose(screen: Activity, rel: Int, index: Int, name: Int): String {
        // The tapped row opens a chooser whose intent is read with started(), so it must be the
        // next intent started.
        screen.findViewById<View>(rel).performClick()
        val chooser = open<Activity>(started()!!)
        // The type and department choosers both show their entries in _department_list_recycle.
        await { chooser.findViewById<RecyclerView>(R.id._department_list_recycle).row(index) }!!.performClick()
        // Waits until the form's name field is non-empty, which happens once the chooser's pick
        // comes back, and returns that text.
        return await { screen.findViewById<TextView>(name).text.toString().takeIf { it.isNotEmpty() } }!!
    }

    /**
     * Sets an EditText's text by id, as typing does.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun a_request_sent_is_listed_opened_and_changed() {
        val add = menu<MaintainAddActivity>("repairApply")
        // Sending before a type is chosen is refused with this toast.
        assertEquals("请选择类型", toast(add.findViewById(R.id._maintain_add_btn), "请选择类型"))
        assertEquals("水电维修", choose(add, R.id._maintain_add_type_rel, 0, R.id._maintain_add_type_name))
        assertEquals("教学部", choose(add, R.id._maintain_add_department_rel, 0, R.id._maintain_add_department_name))
        add.type(R.id._maintain_add_project_name, "修水龙头")
        add.type(R.id._maintain_add_project_remark_name, "卫生间漏水")
        add.type(R.id._maintain_add_item_name, "水龙头")
        add.type(R.id._maintain_add_item_spec, "铜")
        add.type(R.id._maintain_add_item_num, "2")
        add.type(R.id._maintain_add_item_price, "15.5")
        // The budget is filled from quantity times price: 2 × 15.5 = 31.0, shown with one decimal.
        assertEquals("31.0", add.findViewById<EditText>(R.id._maintain_add_budget_money_name).text.toString())
        add.type(R.id._maintain_add_money_remark_name, "园费")
        assertEquals("申请成功", toast(add.findViewById(R.id._maintain_add_btn), "申请成功"))

        // The list menu item opens the request list; its first row is the request just sent.
        add.onOptionsItemSelected(RoboMenuItem(R.id.action_list))
        val list = open<Activity>(started()!!)
        await { list.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!.performClick()
        val info = open<Activity>(started()!!)
        // The detail's first row is the head, holding project, department and a nested item list.
        val head = await { info.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        assertEquals("修水龙头", head.findViewById<TextView>(R.id._item_maintain_info_head_project_name).text.toString())
        assertEquals("教学部", head.findViewById<TextView>(R.id._item_maintain_info_head_dept_name).text.toString())
        assertEquals("水龙头", head.findViewById<RecyclerView>(R.id._item_maintain_info_head_recycler).row(0)!!
                .findViewById<TextView>(R.id._maintain_info_head_item_name).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the detail's pull-to-refresh closes
        // The update menu item opens the form already filled with the saved values.
        info.onOptionsItemSelected(RoboMenuItem(R.id.action_update))
        val update = open<Activity>(started()!!)
        assertEquals("修水龙头", update.findViewById<EditText>(R.id._maintain_add_project_name).text.toString())
        update.type(R.id._maintain_add_project_name, "换水龙头")
        assertEquals("修改成功", toast(update.findViewById(R.id._maintain_add_btn), "修改成功"))
        // After the update is saved, the open detail screen reloads; the await holds until its
        // head shows the new project name.
        assertEquals("换水龙头", await { info.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0)
                ?.findViewById<TextView>(R.id._item_maintain_info_head_project_name)?.text?.toString()?.takeIf { it == "换水龙头" } })
    }
}
