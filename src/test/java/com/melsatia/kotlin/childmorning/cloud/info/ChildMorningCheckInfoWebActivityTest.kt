/*
 * Opens the morning-check web screen from its menu entry, checks its exact URL, then calls the
 * bridge's add method with a date and checks that the entry page carries and shows that date.
 */
package com.melsatia.kotlin.childmorning.cloud.info

import com.melsatia.kotlin.childmorning.cloud.add.ChildMorningCheckAddWebActivity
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

// 晨检 loads the kindergarten's page, and its add call opens the entry page of the day.
@RunWith(RobolectricTestRunner::class)
class ChildMorningCheckInfoWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_add_call_opens_the_entry_page_of_the_day() {
        val info = open<ChildMorningCheckInfoWebActivity>(menu("morningCheck"))
        // The whole URL must match, with user_id and branch_id in this order.
        assertEquals(server.publicUrl + "/k/1/app/childmorning/childMorningCheckInfoView?user_id=1001&branch_id=11", Web.loaded(info))

        // The date passed here becomes the date parameter of the entry page.
        Web.bridge(info)._child_morning_check_add("2026-12-16")
        val add = open<ChildMorningCheckAddWebActivity>(await { started() }!!)
        // Only the path and query ending are checked; the failure message is the loaded URL.
        assertTrue(Web.loaded(add), Web.loaded(add).endsWith("/app/childmorning/childMorningCheckAddView?user_id=1001&branch_id=11&date=2026-12-16"))
        // The stub page echoes the date in a table cell.
        assertTrue(Web.page(Web.loaded(add)).contains("<td>2026-12-16</td>"))
    }
}
