/*
 * Follows the leave web screen through two bridge calls. The list page opens a class's leave page,
 * and that page's bridge opens the same class's enter page. Each hop is checked by the URL that
 * the started screen loads.
 */
package com.melsatia.kotlin.childleave.cloud.list

import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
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

// 离园 loads the kindergarten's page; its class call opens the class's page, and that one the class's in-garden page.
@RunWith(RobolectricTestRunner::class)
class ChildLeaveListWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_class_on_the_leave_page_opens_its_leave_and_enter_pages() {
        val list = open<ChildLeaveListWebActivity>(menu("leaveGarden"))
        // The whole URL must match exactly.
        assertEquals(server.publicUrl + "/k/1/app/childleave/childLeaveListView?user_id=1001&branch_id=11", Web.loaded(list))

        // The arguments are class name, class id, grade type and user position, as the asserted
        // URL shows.
        Web.bridge(list)._child_leave_list_to_info("小一班", "21", "1", "T")
        val info = open<ChildLeaveClassInfoWebActivity>(await { started() }!!)
        // The failure message is the loaded URL, so a mismatch shows what was built.
        assertTrue(Web.loaded(info), Web.loaded(info).endsWith("&class_id=21&class_name=%E5%B0%8F%E4%B8%80%E7%8F%AD&grade_type=1&user_position=T"))
        // The stub page echoes the class name in a table cell.
        assertTrue(Web.page(Web.loaded(info)).contains("<td>小一班</td>"))

        // Called with three arguments and no position, yet the asserted URL of the next page ends
        // with user_position=TP.
        Web.bridge(info)._child_leave_list_to_enter_list("小一班", "21", "1")
        val enter = open<ChildEnterClassInfoWebActivity>(await { started() }!!)
        // Only the path and the end of the query are checked, so the host and leading parameters
        // may vary.
        assertTrue(Web.loaded(enter), Web.loaded(enter).contains("/app/childenter/childEnterClassInfoView?") && Web.loaded(enter).endsWith("&class_id=21&class_name=%E5%B0%8F%E4%B8%80%E7%8F%AD&grade_type=1&user_position=TP"))
    }
}
