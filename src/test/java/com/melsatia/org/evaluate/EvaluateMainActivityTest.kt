package com.melsatia.org.evaluate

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
        val web = (screen.supportFragmentManager.findFragmentById(R.id._evaluate_main_fragment) as WebFragment)._web_view
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(server.publicUrl + "/k/1/app/growthrecord/enterChildAssessment?user_id=1001&branch_id=11"))
        assertTrue(web.page().contains("/app/growthrecord/enterChildAssessment"))
    }
}
