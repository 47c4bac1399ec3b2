/*
 * Opens the discussion remark web screen directly with no extras, then checks the page URL it
 * loads. It then calls the page's file preview bridge method with a file URL on the stub server.
 * For that call, only the class of the screen it starts is checked.
 */
package com.melsatia.kotlin.talk.web

import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.Web
import stubserver.StubServer

// The discussion remark page (nothing in the program starts it) loads its page, and a file it
// names opens in the file preview.
@RunWith(RobolectricTestRunner::class)
class TalkInfoRemarkWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_remark_page_loads_and_previews_a_file() {
        val remark = open(TalkInfoRemarkWebActivity::class.java)
        assertEquals(server.publicUrl + "/k/1/app/talk/talkInfoRemarkView?user_id=1001&branch_id=11", Web.loaded(remark))
        // The file URL points at the stub server.
        Web.bridge(remark)._preview_file(server.publicUrl + "/files/a.doc", "file")
        // Polled, and then only the class name of the started screen is compared.
        assertEquals(PreviewFileWebActivity::class.java.name, await { started() }!!.component!!.className)
    }
}
