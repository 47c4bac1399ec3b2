package com.melsatia.org.report

import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.open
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
        OlderScreens.web_page(server, screen, R.id._report_main_fragment, "/app/report/reportFormView?branch_id=11&user_id=1001")
    }
}
