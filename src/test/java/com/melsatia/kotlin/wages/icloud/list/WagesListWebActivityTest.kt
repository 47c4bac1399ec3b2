/*
 * Drives the payslip web pages against a stub server. Each test starts the server and logs in,
 * then opens the list through the menu. It calls the page's script bridge directly, as the list's
 * page script would, and checks the URL the payslip page then loads and the HTML the server gives
 * for it.
 */
package com.melsatia.kotlin.wages.icloud.list

import android.content.Intent
import com.melsatia.kotlin.wages.icloud.info.WagesInfoWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.Web
import stubserver.StubServer

// The payslip list page, from the menu, opens the page of the payslip it names.
@RunWith(RobolectricTestRunner::class)
class WagesListWebActivityTest {
    private lateinit var server: StubServer
    private lateinit var main: Intent

    @Before
    fun start() {
        // The server must be up before login, which is kept as the main screen's intent for
        // Screens.menu.
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_payslip_list_opens_a_payslip() {
        val list = open<WagesListWebActivity>(Screens.menu(main, "payroll", "工资"))
        assertEquals(server.publicUrl + "/k/1/app/wages/wagesListView?user_id=1001&branch_id=11", Web.loaded(list))
        // No page script runs here; the title and code handed to the bridge become the query
        // parameters of the next screen's URL.
        Web.bridge(list)._wages_list_to_info("11月工资", "W11")
        // await polls until the bridge call has started a screen, and open builds it from that
        // intent.
        val info = open<WagesInfoWebActivity>(await { started() }!!)
        val url = Web.loaded(info)
        // The title 11月工资 is percent-encoded as UTF-8 bytes in the query, while the code W11 stays
        // as it is.
        assertEquals(server.publicUrl + "/k/1/app/wages/wagesInfoView?user_id=1001&branch_id=11&title=11%E6%9C%88%E5%B7%A5%E8%B5%84&code=W11", url)
        assertTrue(Web.page(url).contains("<td>W11</td>"))
    }
}
