/*
 * Opens the enter-records web screen from its menu entry, checks the exact page URL, then calls
 * the bridge's list-to-info method and checks the class page that the started screen loads.
 */
package com.melsatia.kotlin.childenter.cloud.list

import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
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

// 就园记录 loads the kindergarten's page, and its class call opens that class's page.
@RunWith(RobolectricTestRunner::class)
class ChildEnterListWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_class_on_the_enter_page_opens_its_page() {
        val list = open<ChildEnterListWebActivity>(menu("enterGarden"))
        // The whole URL must match, with user_id and branch_id in this order.
        assertEquals(server.publicUrl + "/k/1/app/childenter/childEnterListView?user_id=1001&branch_id=11", Web.loaded(list))

        // The arguments are class name, class id, grade type and user position.
        Web.bridge(list)._child_enter_list_to_info("中一班", "22", "2", "T")
        val info = open<ChildEnterClassInfoWebActivity>(await { started() }!!)
        // Only the end of the query is checked; the class name appears URL-encoded.
        assertTrue(Web.loaded(info), Web.loaded(info).endsWith("&class_id=22&class_name=%E4%B8%AD%E4%B8%80%E7%8F%AD&grade_type=2&user_position=T"))
        // The stub page echoes the class name in a table cell.
        assertTrue(Web.page(Web.loaded(info)).contains("<td>中一班</td>"))
    }
}
