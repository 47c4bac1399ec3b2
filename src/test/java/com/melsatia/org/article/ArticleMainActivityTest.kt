/*
 * Drives the document screens against a stub server started for each test, after OlderScreens.main
 * sets up the older screens. One test follows a pending document from the tab list to its detail,
 * to its list of handlers and to the hand-on form with its colleague picker. It then reads the
 * server's pending list to check what was saved. The other test recreates the main screen and
 * waits for the list again.
 */
package com.melsatia.org.article

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.melsatia.org.article.chooseuser.ChooseUserActivity
import com.melsatia.org.article.detail.ArticleDetailActivity
import com.melsatia.org.article.fragment.ArticleFragment
import com.melsatia.org.article.record.ArticleRecordActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.OlderScreens
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.started
import stubserver.StubServer

// A pending document opens its detail and its handling progress; handing it on to a chosen
// colleague with an opinion is what the server then holds for it.
@RunWith(RobolectricTestRunner::class)
class ArticleMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_document_handed_on_to_a_colleague_is_held_with_the_receiver_and_opinion() {
        val main = open(ArticleMainActivity::class.java)
        val tabs = main.findViewById<TabLayout>(R.id.tablayout)
        // The tab titles carry their counts only once the data arrives, so the wait is for a
        // bracket; 2 pending and 0 handled are expected.
        assertEquals("未处理(2)", await { tabs.getTabAt(0)!!.text?.toString()?.takeIf { it.contains("(") } })
        assertEquals("已处理(0)", tabs.getTabAt(1)!!.text.toString())
        // The list sits in the first ArticleFragment the activity holds. Each step of the chain
        // may be null until that fragment, its view and its first row exist.
        val row = await { main.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().firstOrNull()?.view?.findViewById<ListView>(R.id.listView)?.row(0) }!!
        assertEquals("关于开展幼儿安全教育周活动的通知", row.findViewById<TextView>(R.id.text).text.toString())

        row.performClick()
        val detail = open<ArticleDetailActivity>(started()!!)
        // The detail title fills in later, hence the wait for non-empty text; the area for
        // unfinished actions is expected to be visible.
        assertEquals("关于开展幼儿安全教育周活动的通知", await { detail.findViewById<TextView>(R.id.arc_title).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.arc_nofinish).visibility)

        detail.findViewById<View>(R.id.arc_nofinish1).performClick()
        val progress = open<ArticleRecordActivity>(started()!!)
        // The record list of handlers also fills in later, so row 0 is awaited.
        val record = await { progress.findViewById<ListView>(R.id.listView).row(0) }!!
        assertEquals("李老师", record.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("已处理", record.findViewById<TextView>(R.id.btn).text.toString())

        detail.findViewById<View>(R.id.arc_nofinish2).performClick()
        val action = open<ActionArticleActivity>(started()!!)
        action.findViewById<View>(R.id.choose_user).performClick()
        val choose = open<ChooseUserActivity>(started()!!)
        // In the picker the colleague is in row 1, not row 0.
        val person = await { choose.findViewById<ListView>(R.id.listView).row(1) }!!
        assertEquals("李老师", person.findViewById<TextView>(R.id.name).text.toString())
        person.performClick()
        // Once one person is chosen, the confirm button's bracketed count reads 1.
        assertEquals("确 定(1)", await { choose.findViewById<TextView>(R.id.choose_btn).text.toString().takeIf { it.contains("(") } })
        choose.findViewById<View>(R.id.choose_btn).performClick()

        // Save is polled until it is enabled after the picker returns its choice.
        assertEquals(true, await { action.findViewById<View>(R.id.save).isEnabled.takeIf { it } })
        action.findViewById<EditText>(R.id.arc_content).setText("ok")
        action.findViewById<View>(R.id.save).performClick()
        // The save is taken as done once the action screen is finishing.
        assertEquals(true, await { action.isFinishing.takeIf { it } })
        // Reads the pending list straight from the server and finds document 62; first throws if
        // that document is absent.
        val docs = server.post("/k/1/api/redTape/selectRedTapeListAjax", "status" to "N").getJSONObject("msg").getJSONArray("obj")
        val doc = (0 until docs.length()).map { docs.getJSONObject(it) }.first { it.getInt("id") == 62 }
        // The server holds the chosen colleague as 102 in handle_staffs, and the typed text in
        // handle_opinion.
        assertEquals("102", doc.getString("handle_staffs"))
        assertEquals("ok", doc.getString("handle_opinion"))
    }

    @Test
    fun the_pending_documents_come_back_when_the_screen_is_recreated() {
        // The activity is built through Steps.controller and recreated at once, so the list must
        // load again in the new instance.
        val main = Steps.controller<ArticleMainActivity>(Intent(RuntimeEnvironment.getApplication(), ArticleMainActivity::class.java)).recreate().get()
        val row = await { main.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().firstOrNull()?.view?.findViewById<ListView>(R.id.listView)?.row(0) }!!
        assertEquals("关于开展幼儿安全教育周活动的通知", row.findViewById<TextView>(R.id.text).text.toString())
    }
}
