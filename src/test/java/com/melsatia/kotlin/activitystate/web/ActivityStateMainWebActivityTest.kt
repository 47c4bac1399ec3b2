/*
 * Runs under Robolectric against a stub server that is started before the test and stopped after
 * it. The test opens the statistics web screen from its menu code and drives its page bridge.
 */
package com.melsatia.kotlin.activitystate.web

import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Web
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.MenuSteps.menu
import stubserver.StubServer
import java.util.Date

// 活动记录 loads today's kindergarten statistics; its calls open the class, check-in and field-result pages.
@RunWith(RobolectricTestRunner::class)
class ActivityStateMainWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_statistics_calls_open_the_class_card_and_report_pages() {
        val main = open<ActivityStateMainWebActivity>(menu("pestRecordStatis"))
        // The first page's address carries today's date in the form DateFormatUtil's _get_time_3
        // gives, so the expected text is built the same way rather than fixed.
        assertEquals(server.publicUrl + "/k/1/api/pestrec/kinderStatisticsView?branch_id=11&record_date=" + DateFormatUtil()._get_time_3(Date()), Web.loaded(main))

        // Each bridge call starts a new screen. await waits for that started intent, and open then
        // launches it, so the next page's loaded address can be checked.
        Web.bridge(main)._activity_state_main_to_class("2026-12-16", "21")
        val classes = open<ActivityStateClassWebActivity>(await { started() }!!)
        // The loaded address serves as the failure message, and only its end is compared, which
        // leaves the server's base out.
        assertTrue(Web.loaded(classes), Web.loaded(classes).endsWith("/api/pestrec/classStatisticsView?branch_id=11&record_date=2026-12-16&class_id=21"))
        assertTrue(Web.page(Web.loaded(classes)).contains("<td>2026-12-16</td>"))

        Web.bridge(main)._activity_state_main_to_iscard("2026-12-16", "21", "1")
        val card = open<ActivityStateIsCardWebActivity>(await { started() }!!)
        assertTrue(Web.loaded(card), Web.loaded(card).endsWith("/api/pestrec/pestRecordStatisticsView?branch_id=11&record_date=2026-12-16&class_id=21&statis_type=1"))

        Web.bridge(main)._activity_state_main_to_report("2026-12-16", "21", "7")
        val report = open<ActivityStateReportWebActivity>(await { started() }!!)
        assertTrue(Web.loaded(report), Web.loaded(report).endsWith("/api/pestrec/pestFieldResultStatisticsView?branch_id=11&record_date=2026-12-16&class_id=21&field_id=7"))
    }
}
