package com.melsatia.org.draw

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
        OlderScreens.web_page(server, screen, R.id._draw_main_fragment, "/app/service/selectPersonalityAnalyzView?user_id=1001")
    }
}
