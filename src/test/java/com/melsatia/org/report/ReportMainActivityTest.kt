package com.melsatia.org.report

import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.OlderScreens
import start.Steps
import start.Steps.open
import start.Steps.page
import stubserver.StubServer

// Job 122: the older report centre loads the kindergarten's report page for this branch and user.
@RunWith(RobolectricTestRunner::class)
class ReportMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_report_page_of_the_branch_loads() {
        val screen = open(ReportMainActivity::class.java)
        val web = (screen.supportFragmentManager.findFragmentById(R.id._report_main_fragment) as WebFragment)._web_view
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(server.publicUrl + "/k/1/app/report/reportFormView?branch_id=11&user_id=1001"))
        assertTrue(web.page().contains("/app/report/reportFormView"))
    }
}
