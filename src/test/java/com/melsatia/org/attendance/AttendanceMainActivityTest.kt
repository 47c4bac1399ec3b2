package com.melsatia.org.attendance

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.util.map.LocationBean
import com.melsatia.org.attendance.map.SearchLocationActivity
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
import start.Steps.started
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

    // Job 115: today's punch cell shows, out of range while no way matches; the settings (for who may
    // set them) save the place chosen with the range as an attendance way.
    @Test
    fun todays_punch_shows_and_the_settings_save_the_place_chosen() {
        val main = open(AttendanceMainActivity::class.java)
        val page = await { main.supportFragmentManager.fragments.firstOrNull { it is AttendanceMainFragment }?.view }!!
        val list = page.findViewById<RecyclerView>(R.id.recy_list_wifi)
        val cell = await { (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.row(it) }.firstOrNull { it.findViewById<View>(R.id.lin_other).visibility == View.VISIBLE } }!!
        assertEquals("超出范围", cell.findViewById<TextView>(R.id.attend_time_title).text.toString())
        cell.findViewById<View>(R.id.attent_lin).performClick()
        assertEquals("抱歉，您不在考勤范围内，无法打卡！", toast("抱歉，您不在考勤范围内，无法打卡！"))

        await { page.findViewById<TextView>(R.id.right_text).takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        val setting = open<AttendanceSettingActivity>(started()!!)
        setting.findViewById<View>(R.id.setting_position).performClick()
        assertEquals(SearchLocationActivity::class.java.name, started()?.component?.className)
        setting.sendBroadcast(Intent("chooseLocation").putExtra("chooseLocation", LocationBean(120.15, 30.27, "西湖小学", "文三路1号")))
        await { setting.findViewById<Button>(R.id.save).takeIf { it.isEnabled } }!!.performClick()
        assertEquals("保存设置成功", toast("保存设置成功"))
        val ways = server.post("/k/1/api/attendance/selectAttendWayListAjax").getJSONObject("msg").getJSONArray("obj")
        val way = (0 until ways.length()).map { ways.getJSONObject(it) }.single { it.getString("name") == "西湖小学" }
        assertEquals("300", way.get("range").toString())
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
