/*
 * Tests the incoming-document screens against a stub server, logging in before each test. The
 * first test changes one document's state on the server, then reads both tabs of the list. It
 * follows the open row to its web page, its file preview and its handling record. The second test
 * calls the JavaScript method of a document page directly, then walks the index, department,
 * colleague and advice screens in order, each opened from the intent the previous tap started. The
 * finished opinion text must land in the first screen's edit field.
 */
package com.melsatia.kotlin.readtape.list

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.message.TransmitDocWebActivity
import com.melsatia.kotlin.util.preview.PreviewFileQnWebActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod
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
import start.Steps.post
import start.Steps.row
import start.Steps.started
import start.Web
import stubserver.StubServer

// Incoming documents to handle and handled, each tab its own; a document's page, its file, its handling record;
// a standard opinion built from the index, a department and a colleague.
@RunWith(RobolectricTestRunner::class)
class ReadtapeListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /**
     * Takes the first attached fragment of the given tab class. first throws if no such fragment
     * is attached, and requireView throws if its view is not created yet.
     */
    private fun FragmentActivity.rows(tab: Class<out Fragment>) =
            supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)

    private fun title(row: View) = row.findViewById<TextView>(R.id._item_readtape_list_title).text.toString()

    @Test
    fun a_document_to_handle_opens_its_page_its_file_and_its_record() {
        // the other document is handled on its page
        assertTrue(server.post("/k/1/api/redTape/processingRedTapeAjax", "content_id" to 62, "ch_id" to 62, "status" to "Y", "handle_opinion" to "已阅").toString().contains("\"success\":true"))
        // The menu is opened only after the post, so the handled tab already lists that document
        // and the to-handle tab holds exactly one row.
        val list = open<FragmentActivity>(Forms.menu("textProcessing"))
        val done = await { list.rows(ReadtapeAlreadyListFragment::class.java).row(0) }!!
        assertEquals("关于开展幼儿安全教育周活动的通知", title(done))
        val todo = await { list.rows(ReadtapeNoneListFragment::class.java).row(0) }!!
        assertEquals(1, list.rows(ReadtapeNoneListFragment::class.java).adapter!!.itemCount)
        assertEquals("关于做好冬季卫生保健工作的通知", title(todo))

        todo.performClick()
        // Tapping the row started the document page; its URL must carry 61 as both the info id and
        // the ch id, the ids of the row still to handle.
        val page = open<Activity>(started()!!)
        val url = shadowOf(web(page)).lastLoadedUrl
        assertTrue(url, url.endsWith("/app/readtape/readtapeInfoView?user_id=1001&branch_id=11&readtape_info_id=61&readtape_ch_id=61"))
        assertTrue(Web.page(url).contains("关于做好冬季卫生保健工作的通知"))
        // The preview intent is only checked for its target class and is never opened.
        bridge(page)._preview_file_web(server.publicUrl + "/files/notice.pdf")
        val file = await { started() }!!
        assertEquals(PreviewFileQnWebActivity::class.java.name, file.component!!.className)

        // The page's action_select menu item starts the handling record screen for the same two
        // ids.
        shadowOf(page).clickMenuItem(R.id.action_select)
        val record = shadowOf(web(open(started()!!))).lastLoadedUrl
        assertTrue(record, record.endsWith("/app/readtape/readtapeRecoderView?user_id=1001&branch_id=11&readtape_info_id=61&readtape_ch_id=61"))
        assertTrue(Web.page(record).contains("<td>N</td>"))
    }

    @Test
    fun a_standard_opinion_is_built_from_the_index_a_department_and_a_colleague() {
        val page = open(TransmitDocWebActivity::class.java)
        // A new HzkjJSMethod bound to the page is called for document 61, and that call starts the
        // opinion screen.
        HzkjJSMethod(page)._deal_doc_suggest("61")
        val deal = open<Activity>(await { started() }!!)
        deal.findViewById<View>(R.id._deal_doc_add_stand_advice).performClick()
        val index = open<Activity>(started()!!)
        // Row 2 of the index opens the department list, and row 1 of that list opens the
        // colleagues.
        index.findViewById<RecyclerView>(R.id._department_list_recycle).row(2)!!.performClick()
        val orgs = open<FragmentActivity>(started()!!)
        await { orgs.supportFragmentManager.findFragmentById(R.id._readtape_org_advice_list_fragment)!!.requireView()
                .findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(1) }!!.performClick()
        val people = open<Activity>(started()!!)
        people.findViewById<View>(R.id._readtape_type_contact_add_btn).performClick()
        // Adding with nobody chosen is refused with a toast, and no screen is started.
        assertEquals("请至少选择一个接收人", Forms.toast())
        await { people.findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).row(1) }!!.performClick()
        people.findViewById<View>(R.id._readtape_type_contact_add_btn).performClick()
        val advice = open<Activity>(started()!!)
        await { advice.findViewById<RecyclerView>(R.id._department_list_recycle).row(0) }!!.performClick()
        // The button is pressed only once the title ends with 园长审阅, so the full opinion is what
        // gets sent back.
        await { advice.findViewById<TextView>(R.id._readtape_type_advice_title).text.takeIf { it.endsWith("园长审阅") } }
        advice.findViewById<View>(R.id._readtape_type_advice_btn).performClick()
        // The opinion travels back past the closed screens into the first screen's edit field; the
        // index screen must be finishing after this.
        assertEquals("拟请李老师园长审阅", await { deal.findViewById<EditText>(R.id._deal_doc_add_suggest).text.toString().takeIf { it.isNotEmpty() } })
        assertTrue(await { index.isFinishing.takeIf { it } }!!)
    }
}
