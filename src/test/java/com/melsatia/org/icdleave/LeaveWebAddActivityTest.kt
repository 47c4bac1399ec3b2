/*
 * Checks which URL the older leave web screens hand to their web views, read from Robolectric's
 * shadow of each WebFragment's view. Each test runs against a fresh stub server that is set up
 * with OlderScreens.main() before it and stopped after. The first test follows the form to the
 * list screen that the "my leave" text starts. The second switches the cached kindergarten scheme
 * and then puts it back.
 */
package com.melsatia.org.icdleave

import android.view.View
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.base.global.get_kinder_id
import hzkj.hzkj_data_library.base.global.get_kinder_name
import org.junit.After
import org.junit.Assert.assertEquals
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
import start.Steps.started
import stubserver.StubServer

// The older web leave form loads the kindergarten's leave page for this branch and user, and
// its "my leave" opens the page of my leaves.
@RunWith(RobolectricTestRunner::class)
class LeaveWebAddActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_leave_page_loads_and_my_leave_opens_the_list_page() {
        val add = open(LeaveWebAddActivity::class.java)
        val form = (add.supportFragmentManager.findFragmentById(R.id._leave_add_fragment) as WebFragment)._web_view
        // The expected address is the stub's public URL, then the kindergarten path /k/1, then
        // branch 11 and user 1001 as query parameters.
        assertEquals(server.publicUrl + "/k/1/app/leaveProcess/addLeaveView?branch_id=11&user_id=1001", shadowOf(form).lastLoadedUrl)
        assertTrue(form.page().contains("/app/leaveProcess/addLeaveView"))

        add.findViewById<View>(R.id._leave_add_select_txt).performClick()
        // started() yields the intent the click launched; it must not be null, so the click has to
        // start an activity.
        val list = open<LeaveWebListActivity>(started()!!)
        val page = (list.supportFragmentManager.findFragmentById(R.id._leave_list_fragment) as WebFragment)._web_view
        assertEquals(server.publicUrl + "/k/1/app/leaveProcess/myLeaveView?branch_id=11&user_id=1001", shadowOf(page).lastLoadedUrl)
        assertTrue(page.page().contains("/app/leaveProcess/myLeaveView"))
    }

    @Test
    fun a_kindergarten_on_https_gets_its_leave_page_over_https() {
        // Re-caches the kindergarten with its own id, name and domain but the https scheme, so
        // only the scheme in the expected URL changes.
        _cache_kinder(get_kinder_id(), get_kinder_name(), "https://", get_kinder_domain())
        try {
            val add = open(LeaveWebAddActivity::class.java)
            val form = (add.supportFragmentManager.findFragmentById(R.id._leave_add_fragment) as WebFragment)._web_view
            assertEquals("https://" + get_kinder_domain() + "/app/leaveProcess/addLeaveView?branch_id=11&user_id=1001", shadowOf(form).lastLoadedUrl)
        } finally {
            // Puts the http scheme back even when the assertion fails, so the cached kindergarten
            // that other tests read is left as it was.
            _cache_kinder(get_kinder_id(), get_kinder_name(), "http://", get_kinder_domain())
        }
    }
}
