/*
 * Covers the temperature web screens. These are the screening overview from menu code antiepidemic
 * and the pages its bridge calls open, the share page's download handed to the system chooser, and
 * the record list from temperature_record with its exception call. Each page is checked by the URL
 * that Web.loaded reports, and some are also checked by the stub page's echo of a query value.
 * Only the share test logs in. Teardown stops the server and clears a FileProvider cache.
 */
package com.melsatia.kotlin.temperature.web

import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.MenuSteps.menu
import start.Steps
import start.Web
import start.Steps.await
import start.Steps.open
import start.Steps.started
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TemperatureWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() {
        server.stop()
        // FileProvider keeps the storage roots of its first use in a static cache, which outlives this test's storage
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    // 防疫 loads the screening overview; its calls open the area, near and exception pages.
    @Test
    fun the_overview_opens_the_area_near_and_exception_pages() {
        val screen = open<TemperatureScreenInfoWebActivity>(menu("antiepidemic"))
        assertEquals(server.publicUrl + "/k/1/app/temperature/temperatureScreenInfoView?user_id=1001&branch_id=11", Web.loaded(screen))

        // The cycle value passed to the call reaches the area page's query as cycle_val.
        Web.bridge(screen)._temperature_screen_to_area_info("7")
        val area = open<TemperatureAreaRecordInfoWebActivity>(await { started() }!!)
        // The URL is also the failure message, so a mismatch prints what was loaded.
        assertTrue(Web.loaded(area), Web.loaded(area).endsWith("/app/temperature/temperatureAreaRecordInfoView?user_id=1001&branch_id=11&cycle_val=7"))
        // The stub page shows cycle_val in a table cell.
        assertTrue(Web.page(Web.loaded(area)).contains("<td>7</td>"))

        Web.bridge(screen)._temperature_screen_to_near_info()
        val near = open<TemperatureNearRecordInfoWebActivity>(await { started() }!!)
        // The near page's own bridge call also opens the area page, with its own cycle value.
        Web.bridge(near)._temperature_near_to_area_info("14")
        assertTrue(Web.loaded(open<TemperatureAreaRecordInfoWebActivity>(await { started() }!!)).endsWith("&cycle_val=14"))

        // The screen's exception call passes a date, which the exception page receives as date.
        Web.bridge(screen)._temperature_list_to_exception("2026-12-16")
        assertTrue(Web.loaded(open<TemperatureRecordExceptionWebActivity>(await { started() }!!)).endsWith("&date=2026-12-16"))
    }

    // The share page's picture is fetched, then handed to the system's share sheet with the page's link.
    @Test
    fun the_share_picture_goes_to_the_share_sheet() {
        Steps.login()
        // Opened from an explicit Intent with no extras, not from a menu.
        val share = open<TemperatureShareInfoWebActivity>(Intent(RuntimeEnvironment.getApplication(), TemperatureShareInfoWebActivity::class.java))
        val picture = server.publicUrl + "/k/1/app/temperature/temperatureShareInfoView?user_id=1001"
        // Asks the screen to download the page URL as image/jpeg; the result is shared rather than
        // shown.
        Web.bridge(share)._base_get_download(picture, "image/jpeg")
        // Idles the main looper for 100 ms on each poll, so the download's follow-up can start the
        // chooser.
        val chooser = await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); started() }!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The send Intent is wrapped inside the chooser as EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(picture, send.getStringExtra(Intent.EXTRA_TEXT))
        // The download is written to hz_share/share.jpg under external storage; its content must
        // contain the page path, which shows it came from that URL.
        assertTrue(File(Environment.getExternalStorageDirectory(), "hz_share/share.jpg").readText().contains("temperatureShareInfoView"))
    }

    // 回园码 loads the record list, and its exception call opens the day's exceptions.
    @Test
    fun the_record_list_opens_the_days_exceptions() {
        val list = open<TemperatureRecordListWebActivity>(menu("temperature_record"))
        assertEquals(server.publicUrl + "/k/1/app/temperature/temperatureRecordListView?user_id=1001&branch_id=11", Web.loaded(list))

        Web.bridge(list)._temperature_list_to_exception("2026-12-15")
        val exception = open<TemperatureRecordExceptionWebActivity>(await { started() }!!)
        // The date from the call is appended as date after the common query.
        assertTrue(Web.loaded(exception), Web.loaded(exception).endsWith("/app/temperature/temperatureRecordExceptionView?user_id=1001&branch_id=11&date=2026-12-15"))
        assertTrue(Web.page(Web.loaded(exception)).contains("<td>2026-12-15</td>"))
    }
}
