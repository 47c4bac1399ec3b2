/*
 * Opens the leave form web screen from the menu and follows its menu and bridge calls. The list
 * screen's bridge opens a detail page by leave id, and the form's finish call shows a toast and
 * closes the form. Each screen is checked by the URL its WebView loaded last.
 */
package com.melsatia.kotlin.leave.apps.add

import android.app.Activity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Forms
import start.Forms.bridge
import start.Forms.web
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import stubserver.StubServer

// The sick-leave form page from the menu, closed by its page once sent; my leaves from its menu, a leave's detail from the list page.
@RunWith(RobolectricTestRunner::class)
class LeaveAppAddWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /**
     * Adds the user and branch query that every page here carries.
     */
    private fun page(path: String) = server.publicUrl + "/k/1" + path + "?user_id=1001&branch_id=11"

    @Test
    fun the_leave_form_page_closes_when_sent_and_its_list_page_opens_a_leave() {
        val form = open<Activity>(Forms.menu("askForLeave"))
        assertEquals(page("/app/leave/leaveAppAddView"), shadowOf(web(form)).lastLoadedUrl)
        shadowOf(form).clickMenuItem(R.id.action_list)
        val list = open<Activity>(started()!!)
        assertEquals(page("/app/leave/leaveAppListView"), shadowOf(web(list)).lastLoadedUrl)
        // The id passed to the bridge is appended as leave_app_id after the fixed query.
        bridge(list)._leave_app_list_to_info("7")
        // Awaited because the bridge call starts the detail screen after the call returns.
        assertEquals(page("/app/leave/leaveAppInfoView") + "&leave_app_id=7", shadowOf(web(open(await { started() }!!))).lastLoadedUrl)

        // The finish call from the form page shows the success toast and closes the form.
        bridge(form)._base_activity_finish()
        assertEquals("请假申请成功", Forms.toast())
        assertTrue(form.isFinishing)
    }
}
