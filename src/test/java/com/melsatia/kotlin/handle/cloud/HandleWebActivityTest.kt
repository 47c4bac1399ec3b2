/*
 * Opens the to-do web screen from the menu and checks the URL it loads. It then fakes a two-entry
 * history on the WebView's shadow and plays the page's finish call through the JavaScript bridge.
 */
package com.melsatia.kotlin.handle.cloud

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

// My to-do page from the menu; a handled item sends the page back to the list, and the screen stays.
@RunWith(RobolectricTestRunner::class)
class HandleWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds the URL the screen loads for user 1001 in branch 11 under the kindergarten path /k/1.
     */
    private fun page(path: String) = server.publicUrl + "/k/1" + path + "?user_id=1001&branch_id=11"

    @Test
    fun the_to_do_page_goes_back_to_its_list_once_an_item_is_handled() {
        val todo = open<Activity>(Forms.menu("my_work"))
        val url = page("/app/leaveProcess/myWaitDoneThingsView")
        assertEquals(url, shadowOf(web(todo)).lastLoadedUrl)
        // Two history entries give the WebView one step to go back; the second carries a task_id,
        // so it stands for an item's page over the list.
        shadowOf(web(todo)).pushEntryToHistory(url)
        shadowOf(web(todo)).pushEntryToHistory(url + "&task_id=5")
        bridge(todo)._base_activity_finish()
        // Exactly one goBack is expected; it is awaited because the bridge call can reach the
        // WebView after the call returns.
        assertEquals(1, await { shadowOf(web(todo)).goBackInvocations.takeIf { it > 0 } })
        assertTrue(!todo.isFinishing)
    }
}
