/*
 * Opens the roll-call web screen from its menu entry, checks the exact page URL, then calls the
 * JavaScript bridge as the page's script would and checks the class page that the started screen
 * loads.
 */
package com.melsatia.kotlin.childcall.icloud.list

import com.melsatia.kotlin.childcall.icloud.info.ChildCallCloudClassInfoWebActivity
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

// 手动考勤 loads the teacher's classes page, and its class call opens that class's roll call.
@RunWith(RobolectricTestRunner::class)
class ChildCallCloudListWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_class_on_the_roll_page_opens_its_roll_call() {
        val list = open<ChildCallCloudListWebActivity>(menu("infantCallTheRoll"))
        // The whole URL must match, with its parameters in this order.
        assertEquals(server.publicUrl + "/k/1/api/infantattend/showUserClassView?user_id=1001&branch_id=11&user_position=T", Web.loaded(list))

        // The arguments are class name, class id, grade type and user position, as the asserted
        // URL shows.
        Web.bridge(list)._child_call_cloud_list_to_info("小一班", "21", "1", "T")
        val roll = open<ChildCallCloudClassInfoWebActivity>(await { started() }!!)
        // The failure message is the loaded URL; the query must end with the bridge's values, the
        // name URL-encoded.
        assertTrue(Web.loaded(roll), Web.loaded(roll).endsWith("&class_id=21&class_name=%E5%B0%8F%E4%B8%80%E7%8F%AD&grade_type=1&user_position=T"))
        // The stub page echoes the class name in a table cell.
        assertTrue(Web.page(Web.loaded(roll)).contains("<td>小一班</td>"))
    }
}
