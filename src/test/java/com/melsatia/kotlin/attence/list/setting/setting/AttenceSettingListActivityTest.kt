/*
 * Edits the attendance ways from the punch list's settings screen. settings() opens that screen
 * through the list's menu item, and names() waits for a settings list to fill and then reads each
 * row's name. The first test adds a scanned Wi-Fi, a map place and a 500 m range, passing each
 * pick back by hand with receiveResult. It then saves, sees the punch list finish, and reopens the
 * screen to find all three kept. The second test deletes the only Wi-Fi and the only site and
 * expects the save to be refused.
 */
package com.melsatia.kotlin.attence.list.setting.setting

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.attence.AttenceSteps
import com.melsatia.kotlin.attence.AttenceSteps.text
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.attence.list.setting.gps.AttenceGpsListActivity
import com.melsatia.kotlin.attence.list.setting.range.AttenceRangeListActivity
import com.melsatia.kotlin.attence.list.setting.wifi.AttenceWifiListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The attendance ways: a Wi-Fi found by a scan, a site from the map's places and a range are added, saved, and the punch screen closes.
@RunWith(RobolectricTestRunner::class)
class AttenceSettingListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        AttenceSteps.login()
        // device() switches Wi-Fi on, which the scans in these tests need.
        AttenceSteps.device()
    }

    @After
    fun stop() = server.stop()

    /**
     * Only the item count is awaited; row(it)!! then throws for any row that row() cannot return.
     */
    private fun AttenceSettingListActivity.names(list: Int) =
            await { findViewById<RecyclerView>(list).takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!.let { r -> (0 until r.adapter!!.itemCount).map { r.row(it)!!.text(R.id._item_attence_setting_name) } }

    /** The settings, from the punch list's menu item (shown with the permission 'set_attend_way_btn'). */
    private fun settings(list: AttenceListActivity): AttenceSettingListActivity {
        // The menu item is awaited because it may not be in the view tree as soon as the list
        // opens.
        await { list.findViewById<View>(R.id.action_setting) }!!.performClick()
        return open(started()!!)
    }

    @Test
    fun a_scanned_wifi_and_a_range_are_saved_as_the_ways() {
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        val settings = settings(list)
        // Before any edit, the settings hold one Wi-Fi, 阳光办公室, and a 300 m range.
        assertEquals(listOf("阳光办公室"), settings.names(R.id._attence_setting_wifi_recycler))
        assertEquals("300米", settings.findViewById<android.widget.TextView>(R.id._attence_setting_range_txt).text.toString())

        settings.findViewById<View>(R.id._attence_setting_wifi_add).performClick()
        // The Wi-Fi picker is started for a result; the test opens it from that same intent and
        // later hands its result back.
        val pick = shadowOf(settings).nextStartedActivityForResult
        val wifi = open<AttenceWifiListActivity>(pick.intent)
        AttenceSteps.scan("Garden 2", "aa:bb:cc:00:00:02")
        await { wifi.findViewById<RecyclerView>(R.id._attence_wifi_list_recycle).row(0) }!!.performClick()
        // action_select sets the picker's result, which Robolectric does not deliver by itself, so
        // receiveResult passes it to settings.
        shadowOf(wifi).clickMenuItem(R.id.action_select)
        shadowOf(settings).receiveResult(pick.intent, shadowOf(wifi).resultCode, shadowOf(wifi).resultIntent)

        settings.findViewById<View>(R.id._attence_setting_gps_add).performClick()
        val place = shadowOf(settings).nextStartedActivityForResult
        val gps = open<AttenceGpsListActivity>(place.intent)
        // The AMap search is skipped by calling the screen's callback directly with the places
        // from AttenceSteps and code 1000.
        gps.onPoiSearched(AttenceSteps.places(), 1000)
        await { gps.findViewById<RecyclerView>(R.id._attence_gps_list_recycle).row(0) }!!.performClick()
        shadowOf(settings).receiveResult(place.intent, shadowOf(gps).resultCode, shadowOf(gps).resultIntent)
        // The picked place is added after the site that was already configured.
        assertEquals(listOf("阳光幼儿园", "西湖小学"), settings.names(R.id._attence_setting_gps_recycler))

        settings.findViewById<View>(R.id._attence_setting_range).performClick()
        val range = open<AttenceRangeListActivity>(started()!!)
        // Row 4 of the range list is the 500 m choice, and the settings label takes it up.
        await { range.findViewById<RecyclerView>(R.id._attence_range_list_recycle).row(4) }!!.performClick()
        assertEquals("500米", await { settings.findViewById<android.widget.TextView>(R.id._attence_setting_range_txt).text.toString().takeIf { it == "500米" } })

        shadowOf(settings).clickMenuItem(R.id.action_select)
        assertEquals("保存设置成功，请重新打开考勤功能", await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("保存") } })
        // Saving finishes the punch list; the ?: false makes a timeout fail the assert.
        assertTrue(await { list.isFinishing.takeIf { it } } ?: false)

        // A newly opened punch list and settings screen read the ways back from the server.
        val again = settings(AttenceSteps.punch_list())
        // The SSID scanned as Garden 2 comes back without its space, as Garden2.
        assertEquals(listOf("阳光办公室", "Garden2"), again.names(R.id._attence_setting_wifi_recycler))
        assertEquals(listOf("阳光幼儿园", "西湖小学"), again.names(R.id._attence_setting_gps_recycler))
        assertEquals("500米", await { again.findViewById<android.widget.TextView>(R.id._attence_setting_range_txt).text.toString().takeIf { it == "500米" } })
    }

    @Test
    fun without_any_way_nothing_is_saved() {
        val settings = settings(AttenceSteps.punch_list())
        // names() is called here only to wait until the Wi-Fi list has filled.
        settings.names(R.id._attence_setting_wifi_recycler)
        for (list in listOf(R.id._attence_setting_wifi_recycler, R.id._attence_setting_gps_recycler))
            // Each list holds a single row, so deleting row 0 empties it.
            settings.findViewById<RecyclerView>(list).row(0)!!.findViewById<View>(R.id._item_attence_setting_delete).performClick()
        // The check waits until the site list is empty before saving.
        Steps.await { settings.findViewById<RecyclerView>(R.id._attence_setting_gps_recycler).adapter?.itemCount?.takeIf { it == 0 } }
        shadowOf(settings).clickMenuItem(R.id.action_select)
        // With neither a Wi-Fi nor a site left, the save is refused with this toast, read at once.
        assertEquals("请至少选择一种考勤方式", ShadowToast.getTextOfLatestToast())
    }
}
