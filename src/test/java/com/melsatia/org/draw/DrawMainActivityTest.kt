package com.melsatia.org.draw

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

// Job 124: the older picture analysis loads the kindergarten's personality-analysis page for this user.
@RunWith(RobolectricTestRunner::class)
class DrawMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_analysis_page_of_the_user_loads() {
        val screen = open(DrawMainActivity::class.java)
        val web = (screen.supportFragmentManager.findFragmentById(R.id._draw_main_fragment) as WebFragment)._web_view
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(server.publicUrl + "/k/1/app/service/selectPersonalityAnalyzView?user_id=1001"))
        assertTrue(web.page().contains("/app/service/selectPersonalityAnalyzView"))
    }
}
