/*
 * Walks an entry application from the menu's form through its list and detail to an update,
 * against a StubServer started fresh for each test. The form gets its type and its department from
 * two list screens, whose row taps carry the choice back to the form. A second application by
 * another user is posted straight to the server, and the list counting only one entry shows that
 * the list holds the logged-in user's applications alone. The list opens the detail, the detail's
 * menu opens the update screen, and the detail's head row shows the saved change.
 */
package com.melsatia.kotlin.joinkinder.list

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.department.list.DepartmentOldListActivity
import com.melsatia.kotlin.joinkinder.add.JoinKinderAddActivity
import com.melsatia.kotlin.joinkinder.info.JoinKinderInfoActivity
import com.melsatia.kotlin.joinkinder.type.JoinKinderTypeListActivity
import com.melsatia.kotlin.joinkinder.update.JoinKinderUpdateActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.MenuSteps.menu
import start.Steps.post
import start.MenuSteps.tap
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer
import java.time.Duration
import java.util.Date

// An entry application filled in from the menu shows in '我的申请', opens its detail, and is updated from there.
@RunWith(RobolectricTestRunner::class)
class JoinKinderListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_sent_application_is_listed_detailed_and_updated() {
        val add = open<JoinKinderAddActivity>(menu("goInKindergarten"))
        add.findViewById<View>(R.id._joinkinder_add_type_rel).performClick()
        val types = open<JoinKinderTypeListActivity>(started()!!)
        // Row 1, the second entry, is tapped; the form then shows its name as the type.
        await { types.findViewById<RecyclerView>(R.id._department_list_recycle).row(1) }!!.performClick()
        add.findViewById<View>(R.id._joinkinder_add_department_rel).performClick()
        val departments = open<DepartmentOldListActivity>(started()!!)
        await { departments.findViewById<RecyclerView>(R.id._department_list_recycle).row(1) }!!.performClick()
        // Awaited because the department name only appears once the chosen row's result comes back
        // to the form.
        assertEquals("后勤部", await { add.findViewById<TextView>(R.id._joinkinder_add_department_name).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("访客入园", add.findViewById<TextView>(R.id._joinkinder_add_type_name).text.toString())
        add.findViewById<EditText>(R.id._joinkinder_add_things_name).setText("参观")
        // A count of 0 is refused with a toast and the form is not finished, so the next send has
        // to use a valid count.
        add.findViewById<EditText>(R.id._joinkinder_add_person_num_name).setText("0")
        add.findViewById<View>(R.id._joinkinder_add_btn).performClick()
        assertEquals("请填写正确的入园人数", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id._joinkinder_add_person_num_name).setText("3")
        add.findViewById<View>(R.id._joinkinder_add_time_kinder_rel).performClick()
        // Confirms the date dialog that the time row opened, so a visit time is set before the
        // send.
        tap("确定")
        add.findViewById<EditText>(R.id._joinkinder_add_remark).setText("家长三人")
        add.findViewById<View>(R.id._joinkinder_add_btn).performClick()
        // takeIf yields null until the activity finishes, so the wait ends only on a successful
        // send.
        assertEquals(true, await { add.isFinishing.takeIf { it } })
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast())

        // Another user's application (user 1002) is added on the server; the list counting 1 below
        // shows it is left out.
        server.post("/k/1/api/hz/joinkinder/insert_join_kinder_info", "user_id" to "1002", "creator_name" to "李老师", "enter_cause" to "送材料")
        shadowOf(add).clickMenuItem(R.id.action_list)
        val list = open<JoinKinderListActivity>(started()!!)
        val row = await { list.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        assertEquals(1, list.findViewById<RecyclerView>(R.id._qqkj_recycler_view).adapter!!.itemCount)
        assertEquals("张老师的入园申请", row.findViewById<TextView>(R.id._item_joinkinder_name).text.toString())
        // Only the first 15 characters are compared, the label plus today's date formatted by
        // _get_time_3, so anything after them is ignored.
        assertEquals("申请时间：" + DateFormatUtil()._get_time_3(Date()), row.findViewById<TextView>(R.id._item_joinkinder_time_start).text.toString().substring(0, 15))
        row.performClick()
        val info = open<JoinKinderInfoActivity>(started()!!)
        // Looks up row 0 again on each call, so after the update it reads the refreshed head row
        // and not a stale view.
        fun head() = await { info.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        assertEquals("后勤部", head().findViewById<TextView>(R.id._item_joinkinder_info_head_dept_name).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the detail's refresh ends after its 1.2 s, as the user reads it
        shadowOf(info).clickMenuItem(R.id.action_update)
        val update = open<JoinKinderUpdateActivity>(started()!!)
        update.findViewById<EditText>(R.id._joinkinder_add_things_name).setText("开放日")
        update.findViewById<View>(R.id._joinkinder_add_btn).performClick()
        assertEquals("修改成功", toast("修改成功"))
        // Awaited until the head shows the new text, because the detail only refreshes after the
        // update screen reports success.
        assertEquals("开放日", await { head().findViewById<TextView>(R.id._item_joinkinder_info_head_things_name).text.toString().takeIf { it == "开放日" } })
    }
}
