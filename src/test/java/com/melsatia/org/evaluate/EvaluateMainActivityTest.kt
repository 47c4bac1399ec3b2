package com.melsatia.org.evaluate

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

// Job 125: the older child assessment loads the kindergarten's assessment page for this user and branch.
@RunWith(RobolectricTestRunner::class)
class EvaluateMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_assessment_page_loads() {
        val screen = open(EvaluateMainActivity::class.java)
        OlderScreens.web_page(server, screen, R.id._evaluate_main_fragment, "/app/growthrecord/enterChildAssessment?user_id=1001&branch_id=11")
    }
}
