package com.melsatia.org.attendance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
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
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.toast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AttendanceMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stop() = server.stop()

    // Job 115: today's punch cell shows, out of range while no attendance way matches.
    @Test
    fun todays_punch_cell_shows_out_of_range_while_no_way_matches() {
        // The older shift list reads a shift point's sa_id as a number, the stand-in's shift points
        // name theirs by text: 王园长, with no shift, gets today's punches and the punch cell.
        open<Activity>(Steps.login("13800000003", "654321"))
        val main = open(AttendanceMainActivity::class.java)
        val page = await { main.supportFragmentManager.fragments.firstOrNull { it is AttendanceMainFragment }?.view }!!
        val list = page.findViewById<RecyclerView>(R.id.recy_list_wifi)
        val cell = await { (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.row(it) }.firstOrNull { it.findViewById<View>(R.id.lin_other).visibility == View.VISIBLE } }!!
        assertEquals("超出范围", cell.findViewById<TextView>(R.id.attend_time_title).text.toString())
        cell.findViewById<View>(R.id.attent_lin).performClick()
        assertEquals("抱歉，您不在考勤范围内，无法打卡！", toast("抱歉，您不在考勤范围内，无法打卡！"))
    }

    // Job 116: the missed-punch form needs a reason and an approval type, then sends the application.
    @Test
    fun a_missed_punch_is_applied_for_with_its_reason_and_type() {
        server.post("/k/1/api/fillClock/addApplyTypeAjax", "process_name" to "补卡审批", "branch_id" to 11)
        val form = open<AttendanceUpdateActivity>(Intent(RuntimeEnvironment.getApplication(), AttendanceUpdateActivity::class.java)
                .putExtra("commuter_time", "2026-12-17 08:00:00").putExtra("sa_id", 5))
        assertEquals("2026-12-17 08:00:00", form.findViewById<TextView>(R.id.time).text.toString())
        form.findViewById<View>(R.id.save).performClick()
        assertEquals("请将页面信息填写完整", toast("请将页面信息填写完整"))

        val shown = ShadowDialog.getShownDialogs().size
        await { form.findViewById<View>(R.id.choose_type).performClick(); ShadowDialog.getShownDialogs().size.takeIf { it > shown } }
        OlderScreens.pick { it[0].value = 2 }
        assertEquals("补卡审批", form.findViewById<TextView>(R.id.type_text).text.toString())
        form.findViewById<EditText>(R.id.attend_content).setText("忘记打卡")
        form.findViewById<View>(R.id.save).performClick()
        assertEquals("补卡申请成功", toast("补卡申请成功"))
        assertTrue(form.isFinishing)
        val apply = server.post("/k/1/api/fillClock/selectFillClockApplyAjax").getJSONObject("msg").getJSONArray("obj").getJSONObject(0)
        assertTrue(apply.toString(), apply.toString().contains("忘记打卡"))
    }
}
