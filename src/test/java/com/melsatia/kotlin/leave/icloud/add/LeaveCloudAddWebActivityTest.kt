/*
 * Opens the leave form web screen from the menu, asks its bridge for the camera and hands it a
 * picked image file. The screen uploads the file to the StubServer and passes the returned path
 * back to the page by loading a javascript: URL. The menu's list item then opens the my-leave
 * page.
 */
package com.melsatia.kotlin.leave.icloud.add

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
import java.io.File

// The leave form page from the menu; a photo picked for it is uploaded and handed to the page; its menu opens my leaves.
@RunWith(RobolectricTestRunner::class)
class LeaveCloudAddWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    private fun page(path: String) = server.publicUrl + "/k/1" + path + "?user_id=1001&branch_id=11"

    @Test
    fun a_photo_picked_for_the_leave_form_is_uploaded_to_the_page_and_the_menu_opens_my_leaves() {
        val form = open<Activity>(Forms.menu("icdAskForLeave"))
        assertEquals(page("/app/leaveProcess/addLeaveView"), shadowOf(web(form)).lastLoadedUrl)
        bridge(form)._leave_app_add_get_camera()
        // A three-byte temp file; only its .png name matters to the checks.
        Forms.picked(form, File.createTempFile("sick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // The page is told by loading a javascript: call, so that call becomes the last loaded
        // URL; it is awaited because the upload finishes later.
        val js = await { shadowOf(web(form)).lastLoadedUrl.takeIf { it.startsWith("javascript:_get_camrea_path(") } }!!
        // The path handed over points under the server's /files/ and keeps the .png extension; js
        // is the message shown on failure.
        assertTrue(js, js.contains(server.publicUrl + "/files/") && js.contains(".png"))

        shadowOf(form).clickMenuItem(R.id.action_list)
        assertEquals(page("/app/leaveProcess/myLeaveView"), shadowOf(web(open(started()!!))).lastLoadedUrl)
    }
}
