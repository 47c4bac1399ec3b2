/*
 * Drives the schedule form, its content screen and the detail screen against the stub server. Each
 * step is then checked in the stub's own stored copy rather than on screen. The add flow creates
 * the record, and its id, found by title, opens the detail directly. The detail's edit control
 * starts a second form for the same id, and its cancel dialog changes the stored status. The
 * detail activity is kept open across the edit, so the cancel runs on the same screen.
 */
package com.melsatia.org.schedule

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melsatia.org.board.MakeBoardContentActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.OlderScreens
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.toast
import stubserver.StubServer
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ScheduleAddActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    /**
     * Asks the stub directly for the stored schedule with this id; the record sits under msg.obj.
     */
    private fun held(id: String) = server.post("/k/1/api/hz/plan/get_plan_info", "id" to id).getJSONObject("msg").getJSONObject("obj")

    // The form sends a new schedule with its title, times, content (written on its own screen) and department, the
    // department's branch with it, says 新增日程成功 and closes; the owner's schedule shows what the server holds; its edit
    // control hands it to the form, which shows '编辑日程' with the departments loaded, sends the changed title, says
    // 修改日程成功 and closes; the cancel dialog, confirmed, cancels it.
    @Test
    fun a_schedule_is_added_shown_edited_and_cancelled() {
        val add = open(ScheduleAddActivity::class.java)
        add.findViewById<EditText>(R.id.et_title).setText("周会")
        add.findViewById<View>(R.id.rl_start_time).performClick()
        // The fourth and fifth pickers are set to 9 and 0, which the edit form later shows as
        // 09:00.
        OlderScreens.pick("确认") { it[3].value = 9; it[4].value = 0 }
        add.findViewById<View>(R.id.rl_end_time).performClick()
        OlderScreens.pick("确认") { it[3].value = 10; it[4].value = 0 }
        add.findViewById<View>(R.id.rl_content).performClick()
        // The content screen is started for a result; its result is handed back by hand below,
        // because the test drives both activities itself.
        val write = Steps.started()!!
        val content = open<MakeBoardContentActivity>(write)
        content.findViewById<EditText>(R.id.et_content).setText("议程")
        content.findViewById<View>(R.id.tv_next).performClick()
        shadowOf(add).receiveResult(write, shadowOf(content).resultCode, shadowOf(content).resultIntent)
        add.findViewById<View>(R.id.rl_department).performClick()
        // The first department row is 教学部, whose branch the stub stores as 11.
        await { add.findViewById<ListView>(R.id.lv_department_choose).row(0) }!!.performClick()
        assertTrue(add.findViewById<View>(R.id.btn_save).isEnabled)
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("新增日程成功", toast("新增日程成功"))
        assertTrue(await { add.isFinishing.takeIf { it } }!!)
        // The list is filtered by title, and the first row whose title matches exactly gives the
        // new id.
        val rows = server.post("/k/1/api/hz/plan/get_plan_list", "title" to "周会").getJSONObject("msg").getJSONArray("obj")
        val id = (0 until rows.length()).map { rows.getJSONObject(it) }.first { it.optString("title") == "周会" }.get("id").toString()
        assertEquals("11", held(id).optString("branchId"))

        // The detail is opened with the current user as staff_id and status Pu, so its edit and
        // cancel controls can be used.
        val detail = open<ScheduleDetailActivity>(Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("scheme_id", id).putExtra("staff_id", CommonUtil.userInfo.user_id).putExtra("schedule_status", "Pu"))
        // Waits until the detail's answer has filled in the title.
        await { detail.findViewById<TextView>(R.id.tv_title).text.toString().takeIf { it == "周会" } }
        assertEquals("教学部", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        detail.findViewById<View>(R.id.rl_modify).performClick()

        val form = open<ScheduleAddActivity>(Steps.started()!!)
        assertEquals("编辑日程", form.findViewById<TextView>(R.id.tv_title).text.toString())
        // The date part comes from today, since the time was picked without changing the date.
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(Date()) + " 09:00", form.findViewById<TextView>(R.id.tv_start_time).text.toString()) // picked on today
        val departments = form.findViewById<ListView>(R.id.lv_department_choose)
        // The department list fills only after its request answers, hence the await.
        assertEquals("教学部", await { departments.row(0) }!!.findViewById<TextView>(R.id.tv_choose_teach).text.toString())
        form.findViewById<EditText>(R.id.et_title).setText("教研周会")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("修改日程成功", toast("修改日程成功"))
        assertTrue(await { form.isFinishing.takeIf { it } }!!)
        assertEquals("教研周会", held(id).optString("title"))

        detail.findViewById<View>(R.id.rl_cancel_date).performClick()
        // The dialog's right button confirms the cancel.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_double_right).performClick()
        // Cf is the status the stub holds once the cancel has gone through.
        assertEquals("Cf", await { held(id).optString("status").takeIf { it == "Cf" } })
        assertTrue(await { detail.isFinishing.takeIf { it } }!!)
    }
}
