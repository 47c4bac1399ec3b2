/*
 * Opens the reading screen from the menu item paintingRead and checks both the address its web
 * view loaded and that the page served at that address holds the user id 1001.
 */
package com.melsatia.kotlin.drawing

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Web
import start.Steps.open
import start.Steps.started
import start.MenuSteps.menu
import stubserver.StubServer

// 绘本阅读 loads the user's reading page from the kindergarten's server.
@RunWith(RobolectricTestRunner::class)
class DrawingWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_reading_page_is_the_users() {
        val drawing = open<DrawingWebActivity>(menu("paintingRead"))
        // No login step runs in this test, yet the address carries user_id 1001 and branch_id 11
        // after the server's publicUrl and /k/1.
        assertEquals(server.publicUrl + "/k/1/app/service/selectPersonalityAnalyzView?user_id=1001&branch_id=11", Web.loaded(drawing))
        assertTrue(Web.page(Web.loaded(drawing)).contains("<td>1001</td>"))
    }
}
