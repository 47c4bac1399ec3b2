/*
 * Exercises the punch list's range rules on the device that AttenceSteps sets up. Either a scan
 * that finds the configured access point or a GPS fix inside a site range puts row 0 in range.
 * Punching that row lists its time and place, and the down punch then appears in row 1. A user
 * whose shift is deleted gets a plain punch row instead. With GPS off, the menu goes through the
 * help screen's dialog. Punches outside the shift's hours are marked late or early. Each test
 * starts the StubServer and logs in first.
 */
package com.melsatia.kotlin.attence.list.attence

import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melsatia.kotlin.attence.AttenceSteps
import com.melsatia.kotlin.attence.AttenceSteps.punch_row
import com.melsatia.kotlin.attence.AttenceSteps.text
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import stubserver.StubServer

// Punch in and out from the menu's '考勤', in range by the attendance ways (Wi-Fi or a site's range).
@RunWith(RobolectricTestRunner::class)
class AttenceListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        AttenceSteps.login()
    }

    @After
    fun stop() = server.stop()

    /**
     * Only the expected text counts, so an earlier toast still showing cannot satisfy the check.
     */
    private fun toast(text: String) = await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    @Test
    fun a_punch_within_the_wifi_range_is_listed_with_its_time_and_way() {
        // The shift runs from an hour before now to an hour after, so the up punch is due.
        AttenceSteps.shift(server)
        AttenceSteps.device()
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        AttenceSteps.scan("sunshine", "aa:bb:cc:00:00:01")
        val up = await { punch_row(list, 0).takeIf { it.text(R.id._item_attence_list_play_name) == "上班打卡" } } // as shown after later answers
        assertEquals("上班打卡", up?.text(R.id._item_attence_list_play_name))
        assertEquals("您已进入考勤范围，可以打卡", up!!.text(R.id._item_attence_list_play_right_text))

        // The punch is a touch at the button's centre, so the button must have been laid out with
        // a size.
        AttenceSteps.punch(up)
        assertEquals("打卡成功", toast("打卡成功"))
        val done = await { punch_row(list, 0).takeIf { it.text(R.id._item_attence_list_time).startsWith("打卡时间: ") } }!!
        // The place listed is the name configured for the scanned access point.
        assertEquals("阳光办公室", done.text(R.id._item_attence_list_location))
        // A second scan is needed because rows bound again after the punch's answer wait for the
        // next scan before they are checked for range.
        AttenceSteps.scan("sunshine", "aa:bb:cc:00:00:01")
        assertEquals("下班打卡", await { punch_row(list, 1).text(R.id._item_attence_list_play_name).takeIf { it == "下班打卡" } })
    }

    @Test
    fun without_a_shift_each_punch_of_the_day_is_listed_above_the_punch_button() {
        // Shift 2 is deleted before the second account logs in, and that account's list then shows
        // a plain 打卡 row rather than up and down rows.
        AttenceSteps.post(server, "/api/attendance/deleteShiftAjax", "id" to "2")
        AttenceSteps.login("13800000002")
        AttenceSteps.device()
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        AttenceSteps.scan("sunshine", "aa:bb:cc:00:00:01")
        val punch = await { punch_row(list, 0).takeIf { it.text(R.id._item_attence_list_play_name) == "打卡" } }
        assertEquals("打卡", punch?.text(R.id._item_attence_list_play_name))
        AttenceSteps.punch(punch!!)
        // This layout's time field starts with a full-width colon, unlike the shift layout's 打卡时间:
        // prefix.
        val done = await { punch_row(list, 0).takeIf { it.text(R.id._item_attence_list_work_time).startsWith("打卡时间：") } }!!
        assertEquals("阳光办公室", done.text(R.id._item_attence_list_location))
        // After the punch, a new row 1 appears that is still locating, ready for the day's next
        // punch.
        assertEquals("定位中.", punch_row(list, 1).text(R.id._item_attence_list_play_name))
    }

    @Test
    fun a_position_within_a_site_range_allows_the_punch() {
        AttenceSteps.shift(server)
        AttenceSteps.device()
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        // No Wi-Fi scan is made here, so only this GPS fix can put row 0 in range.
        AttenceSteps.locate(31.2310, 121.4740)
        assertEquals("您已进入考勤范围，可以打卡", await { punch_row(list, 0).text(R.id._item_attence_list_play_right_text).takeIf { it.startsWith("您已") } })
    }

    @Test
    fun with_gps_off_the_help_screen_warns_before_the_punch_list() {
        AttenceSteps.device()
        val app = RuntimeEnvironment.getApplication()
        // device() switched GPS on, so it is switched off again here before the menu is opened.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        MenuUtil()._menu_go(AttenceSteps.main, "checkWorkAt", "考勤", "14", "0", null)
        val help = open<AttenceCheckInfoActivity>(started()!!)
        help.findViewById<View>(R.id._attence_check_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(AttenceListActivity::class.java.name, await { started() }?.component?.className)
    }

    @Test
    fun a_late_up_and_an_early_down_punch_are_marked_and_the_down_punch_can_be_updated() {
        // With up at now minus 1 h and down at now plus 1 h, a punch now is after the up time and
        // before the down time.
        AttenceSteps.shift(server)
        AttenceSteps.device()
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        AttenceSteps.scan("sunshine", "aa:bb:cc:00:00:01")
        await { punch_row(list, 0).text(R.id._item_attence_list_play_name).takeIf { it == "上班打卡" } }
        AttenceSteps.punch(punch_row(list, 0))
        // So the up punch made now is marked 迟到 (late).
        assertEquals("迟到", await { punch_row(list, 0).text(R.id._item_attence_list_state).takeIf { it.isNotEmpty() } })

        AttenceSteps.scan("sunshine", "aa:bb:cc:00:00:01")
        await { punch_row(list, 1).text(R.id._item_attence_list_play_name).takeIf { it == "下班打卡" } }
        AttenceSteps.punch(punch_row(list, 1))
        // The down punch made now, an hour before its time, is marked 早退 (early).
        assertEquals("早退", await { punch_row(list, 1).text(R.id._item_attence_list_state).takeIf { it.isNotEmpty() } })
        // After an early down punch, the row's add button reads 更新打卡, and pressing it punches
        // again.
        assertEquals("更新打卡", punch_row(list, 1).text(R.id._item_attence_list_add))
        punch_row(list, 1).findViewById<View>(R.id._item_attence_list_add).performClick()
        assertEquals("更新打卡成功", toast("更新打卡成功"))
    }
}
