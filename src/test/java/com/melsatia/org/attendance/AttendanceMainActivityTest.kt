/*
 * Covers the attendance screens against a stub server. Before each test, OlderScreens.main runs
 * and both location permissions are granted to the application. page opens the main activity and
 * returns its main fragment's view, where the punch list and the settings entry are found. Tests
 * seed data with direct server posts, drive the screens, then read views or query the server
 * again; picker dialogs are set through OlderScreens.pick.
 */
package com.melsatia.org.attendance

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melsatia.org.attendance.record.AttendRecordFragment
import com.melsatia.org.attendance.record.AttendRecordMainFragment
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
import org.robolectric.shadows.ShadowWifiInfo
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer
import java.time.LocalDate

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

    private fun page(): View {
        val main = open(AttendanceMainActivity::class.java)
        // The fragment may attach after the activity is created, so the first
        // AttendanceMainFragment with a view is polled for.
        return await { main.supportFragmentManager.fragments.firstOrNull { it is AttendanceMainFragment }?.view }!!
    }

    // The statistics tab's two lists (those with a record, those without) keep their type when the screen is recreated.
    @Test
    fun the_record_lists_keep_their_type_when_the_screen_is_recreated() {
        val screen = Steps.controller<AttendanceMainActivity>(Intent(RuntimeEnvironment.getApplication(), AttendanceMainActivity::class.java))
        // Moves the pager to page 1, so that the record fragments under it are created.
        screen.get().findViewById<ViewPager>(R.id.container_pager).currentItem = 1
        // Waits until both record fragments exist before recreating; the !! fails the test if they
        // never do.
        await { records(screen.get()).takeIf { it.size == 2 } }!!
        // After recreation, the two fragments come back in the same order, with types have and no.
        assertEquals(listOf("have", "no"), records(screen.recreate().get()).map { it.attendTypes })
    }

    /**
     * Gathers the AttendRecordFragment children of every AttendRecordMainFragment, in the fragment
     * managers' order.
     */
    private fun records(main: AttendanceMainActivity) = main.supportFragmentManager.fragments.filterIsInstance<AttendRecordMainFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<AttendRecordFragment>()

    // 张老师's shift points come from the server with the punch it holds; the next point is out of range until the office's Wi-Fi connects, then it punches.
    @Test
    fun the_shift_points_show_the_servers_punch_and_the_next_point_punches_in_range() {
        // Today's date is used in the seeded punch and in the expected texts, so the expected
        // dates follow the run date.
        val today = LocalDate.now()
        // both points at 00:00: the up punch is late and a down punch on time, at any hour
        server.post("/k/1/api/attendance/updateShiftAjax", "id" to 1, "up" to "00:00", "down" to "00:00")
        // 11: shift 1's up point
        server.post("/k/1/api/attendance/addStaffIoAjax", "user_id" to 1001, "sa_id" to 11, "attendWay_id" to 501, "io_date" to "$today 00:30:00")
        // The Wi-Fi punch list: row 0 is the up point, and row 1 is the down point.
        val list = page().findViewById<RecyclerView>(R.id.recy_list_wifi)
        // Waits for a row 0 whose punch time is filled, which comes from the seeded punch.
        val up = await { list.row(0)?.takeIf { it.findViewById<TextView>(R.id.io_date).text.isNotEmpty() } }!!
        assertEquals("打卡时间:$today 00:30:00", up.findViewById<TextView>(R.id.io_date).text.toString())
        assertEquals("阳光办公室", up.findViewById<TextView>(R.id.wifi_name).text.toString())
        // A punch at 00:30 against an up point at 00:00 is late.
        assertEquals("迟到", up.findViewById<TextView>(R.id.btn_other).text.toString())
        up.findViewById<View>(R.id.btn_fill).performClick()
        // The fill button starts a screen that carries the point's sa_id, 11 as seeded.
        assertEquals(11, started()!!.getIntExtra("sa_id", 0))

        // Taken without a wait; !! fails the test if row 1 is not bound yet.
        val down = list.row(1)!!
        assertEquals("早班 00:00", down.findViewById<TextView>(R.id.commuter_time).text.toString())
        // With no Wi-Fi connected, the down point reads out of range.
        assertEquals("超出范围", down.findViewById<TextView>(R.id.attend_time_title).text.toString())
        // the punch cell shows the time of day, which the time thread sets each second
        await { list.row(1)?.findViewById<TextView>(R.id.attend_time)?.text?.takeIf { Regex("\\d\\d:\\d\\d:\\d\\d").matches(it) } }!!
        down.findViewById<View>(R.id.attent_lin).performClick()
        assertEquals("抱歉，您不在考勤范围内，无法打卡！", toast("抱歉，您不在考勤范围内，无法打卡！"))

        val app = RuntimeEnvironment.getApplication()
        // Builds a connection to the network named 阳光办公室, the same name the up row shows as its
        // Wi-Fi.
        val office = ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("aa:bb:cc:00:00:01"); shadowOf(it).setSSID("阳光办公室") }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(office)
        // Setting the connection info is followed by the network-change broadcast. The row's title
        // is then awaited until it turns to 点击打卡, before the tap.
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        await { list.row(1)?.takeIf { it.findViewById<TextView>(R.id.attend_time_title).text == "点击打卡" } }!!.findViewById<View>(R.id.attent_lin).performClick()
        assertEquals("打卡成功", toast("打卡成功"))
        // Waits until row 1 shows a punch dated today.
        val punched = await { list.row(1)?.takeIf { it.findViewById<TextView>(R.id.io_date).text.startsWith("打卡时间:$today") } }!!
        // After the punch, btn_zc is visible and the row names the office network.
        assertEquals(View.VISIBLE, punched.findViewById<View>(R.id.btn_zc).visibility)
        assertEquals("阳光办公室", punched.findViewById<TextView>(R.id.wifi_name).text.toString())
    }

    // The settings, opened from '设置' with the branch's ways, save them with a new range.
    @Test
    fun the_settings_save_the_ways_with_a_new_range() {
        // The settings entry at the top right is read from the fragment's view.
        val right = page().findViewById<TextView>(R.id.right_text)
        // Each poll clicks the entry if it is visible, then checks for a started screen, so the
        // wait also covers the entry showing late.
        val settings = open<AttendanceSettingActivity>(await { if (right.visibility == View.VISIBLE) right.performClick(); started() }!!)
        settings.findViewById<View>(R.id.setting_loc).performClick()
        // Sets index 4 in the picker's first column, which the range text then shows as 500米.
        OlderScreens.pick { it[0].value = 4 }
        assertEquals("500米", settings.findViewById<TextView>(R.id.setting_loc_text).text.toString())
        settings.findViewById<View>(R.id.save).performClick()
        assertEquals("保存设置成功", toast("保存设置成功"))
        // Queries the branch's ways until one holds range 500, then checks that both names come
        // back in order.
        val ways = await { server.post("/k/1/api/attendance/selectAttendWayListAjax", "branch_id" to 11).getJSONObject("msg").getJSONArray("obj").takeIf { it.toString().contains("\"range\":500") } }!!
        assertEquals(listOf("阳光幼儿园", "阳光办公室"), (0 until ways.length()).map { ways.getJSONObject(it).getString("name") })
    }

    // The missed-punch form needs a reason and an approval type, then sends the application.
    @Test
    fun a_missed_punch_is_applied_for_with_its_reason_and_type() {
        // Adds an approval type named 补卡审批 for branch 11, so the form's type picker has it.
        server.post("/k/1/api/fillClock/addApplyTypeAjax", "process_name" to "补卡审批", "branch_id" to 11)
        // The form gets the punch time and sa_id 5 as extras; the time is shown as given.
        val form = open<AttendanceUpdateActivity>(Intent(RuntimeEnvironment.getApplication(), AttendanceUpdateActivity::class.java)
                .putExtra("commuter_time", "2026-12-17 08:00:00").putExtra("sa_id", 5))
        assertEquals("2026-12-17 08:00:00", form.findViewById<TextView>(R.id.time).text.toString())
        form.findViewById<View>(R.id.save).performClick()
        // Saving with neither a type nor a reason is refused.
        assertEquals("请将页面信息填写完整", toast("请将页面信息填写完整"))

        // Dialogs shown so far are counted. Each poll below clicks the type row again until a new
        // dialog has appeared.
        val shown = ShadowDialog.getShownDialogs().size
        await { form.findViewById<View>(R.id.choose_type).performClick(); ShadowDialog.getShownDialogs().size.takeIf { it > shown } }
        // Index 2 in the picker's first column gives 补卡审批, the type seeded above.
        OlderScreens.pick { it[0].value = 2 }
        assertEquals("补卡审批", form.findViewById<TextView>(R.id.type_text).text.toString())
        form.findViewById<EditText>(R.id.attend_content).setText("忘记打卡")
        form.findViewById<View>(R.id.save).performClick()
        assertEquals("补卡申请成功", toast("补卡申请成功"))
        // A successful application closes the form.
        assertTrue(form.isFinishing)
        // Reads the first application the server lists. If the reason is missing, the assertion
        // message prints the whole record.
        val apply = server.post("/k/1/api/fillClock/selectFillClockApplyAjax").getJSONObject("msg").getJSONArray("obj").getJSONObject(0)
        assertTrue(apply.toString(), apply.toString().contains("忘记打卡"))
    }
}
