/*
 * Covers superior notices and document forwarding. Each test logs in first against a stub server
 * created together with the test instance. The notice test opens a notice and fetches its page
 * from the loaded URL. It then confirms the notice through the options menu and dialog, and checks
 * that the unread hint clears for this user but not for another. The forwarding test starts from
 * the document page's script call and walks the opinion, organisation and contact screens, passing
 * intents through a parcel. It then reads the saved document back from the server.
 */
package com.melsatia.kotlin.main.message

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeOftenAdviceListActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.readtape.type.contact.ReadtapeTypeContactListActivity
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

// Superior notices and forwarding a superior's document with a handling opinion.
@RunWith(RobolectricTestRunner::class)
class HigherMessageListActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, and stop ends
     * it.
     */
    private val server: StubServer = Steps.server()

    @After
    fun stop() = server.stop()

    @Test
    fun a_notice_opens_its_page_and_reads_received_once_confirmed() {
        Steps.login()
        val notices = open<HigherMessageListActivity>(HigherMessageListActivity::class.java)
        val list = notices.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val row = await { list.row(0) }!!
        assertEquals("关于开展冬季安全检查的通知", row.findViewById<TextView>(R.id._item_announcement_name).text)
        // The visible hint marks the notice as not yet confirmed by this user.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id._fragment_item_higher_message_hint).visibility)

        row.performClick()
        val detail = open<HigherMessageDetailWebActivity>(started()!!)
        val web = (detail.supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment) as WebFragment)._web_view
        // lastLoadedUrl is the address the web fragment asked for; msg_id=81 ties it to this
        // notice.
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.contains("msg_id=81"))
        // The page is fetched directly with an HTML Accept header, as the test web view keeps only
        // the URL.
        val page = (URL(url).openConnection() as HttpURLConnection).apply { setRequestProperty("Accept", "text/html") }.inputStream.reader().readText()
        assertTrue(page.contains("关于开展冬季安全检查的通知"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the list's refresh spinner closes
        // The options item asks for confirmation, and the dialog's positive button sends it.
        shadowOf(notices).clickMenuItem(R.id.action_select)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("操作成功", await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "操作成功" } })
        assertEquals(View.GONE, await { list.row(0)?.findViewById<View>(R.id._fragment_item_higher_message_hint)?.visibility?.takeIf { it == View.GONE } })
        Steps.login("13800000002") // another teacher has not confirmed it
        val others = open<HigherMessageListActivity>(HigherMessageListActivity::class.java).findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // Confirmation is kept per user, so the second teacher still sees the hint.
        assertEquals(View.VISIBLE, await { others.row(0) }!!.findViewById<View>(R.id._fragment_item_higher_message_hint).visibility)
    }

    /** The intent as the screen it starts gets it on a device: through a parcel, its lists copied. */
    private fun parcelled(intent: Intent): Intent {
        // setDataPosition(0) rewinds the parcel before reading, and recycle returns it once the
        // copy has been made.
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun a_document_is_forwarded_with_a_frequent_opinion_to_a_colleague() {
        Steps.login()
        val page = open<TransmitDocWebActivity>(TransmitDocWebActivity::class.java)
        // Calls the script bridge directly with document id 61, which starts the opinion screen.
        HzkjJSMethod(page)._deal_doc_suggest("61") // what the document page's script calls
        val deal = open<DealDocSuggestActivity>(await { started() }!!)

        shadowOf(deal).clickMenuItem(R.id.action_select)
        // Saving with no recipient is refused with this toast.
        assertEquals("请至少选择一个转交人", ShadowToast.getTextOfLatestToast())

        // Clicks the frequent-opinion row and opens the list it starts.
        val often = open<ReadtapeOftenAdviceListActivity>(await { deal.findViewById<View>(R.id._deal_doc_often_advice).performClick(); started() }!!)
        // Picking row 1 fills the opinion field of the waiting screen with that opinion's text.
        await { often.findViewById<RecyclerView>(R.id._department_list_recycle).row(1) }!!.performClick()
        assertEquals("同意，请按通知执行", await { deal.findViewById<EditText>(R.id._deal_doc_add_suggest).text.toString().takeIf { it.isNotEmpty() } })

        deal.findViewById<View>(R.id._deal_doc_add_select_user_lin).performClick()
        // Parcelled so that the screen receives copied lists, not the sender's own objects.
        val org = open<ReadtapeOrgListActivity>(parcelled(started()!!))
        val departments = org.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        await { departments.row(1) }!!.performClick() // 0 is 全部
        val people = open<ReadtapeTypeContactListActivity>(parcelled(started()!!))
        // Picks the contact in row 1 and adds it, after which the forwarding screen lists one
        // recipient.
        await { people.findViewById<RecyclerView>(R.id._readtape_type_contact_list_recycle).row(1) }!!.performClick()
        people.findViewById<View>(R.id._readtape_type_contact_add_btn).performClick()
        assertEquals(1, await { deal.findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).adapter?.itemCount?.takeIf { it > 0 } })

        deal.findViewById<EditText>(R.id._deal_doc_add_abstract).setText("冬季卫生保健")
        shadowOf(deal).clickMenuItem(R.id.action_select)
        // With a recipient, an opinion and an abstract, the save goes through and the result
        // screen opens.
        val result = open<DealDocSuggestResultActivity>(await { started() }!!)
        assertEquals("来文已转发成功", result.findViewById<TextView>(R.id._add_result_title).text)
        // The stored document is read back from the server's list endpoint. Its first entry must
        // carry recipient 1002, the chosen opinion and the typed abstract, end state 1 and process
        // mode Od_pr.
        val post = URL(server.publicUrl + "/k/1/api/redTape/selectRedTapeListAjax").openConnection() as HttpURLConnection
        val doc = JSONObject(post.inputStream.reader().readText()).getJSONArray("obj").getJSONObject(0)
        assertEquals(listOf("1002", "同意，请按通知执行", "冬季卫生保健", "1", "Od_pr"),
                listOf("handle_staffs", "handle_opinion", "abstract", "end_state", "process_mode").map { doc.getString(it) })
        result.findViewById<View>(R.id._add_result_two).performClick()
        assertEquals(ReadtapeListActivity::class.java.name, started()!!.component?.className)
        // Leaving through the result screen also finishes the document page opened at the start.
        assertEquals(true, await { page.isFinishing.takeIf { it } })
    }
}
