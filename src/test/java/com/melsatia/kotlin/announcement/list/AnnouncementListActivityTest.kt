/*
 * Drives the announcement board through Robolectric against a StubServer, which is started and
 * logged into before each test and stopped after it. The private post() helper takes the add form
 * through its validation toasts and leaves a published announcement on the board. Two tests build
 * on that board: one checks the list row, the creator kept on the server and the read count after
 * the web page is opened, and the other writes a comment and reads it back from the server. The
 * pinned test opens the add form directly. column() picks a category from a second list screen for
 * both paths.
 */
package com.melsatia.kotlin.announcement.list

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.announcement.add.AnnouncementAddActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Forms
import start.Forms.toast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import start.Web
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

// An announcement posted in a column shows in the board; its page counts the read; a comment on it is kept;
// a pinned one needs its days.
@RunWith(RobolectricTestRunner::class)
class AnnouncementListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /**
     * requireView() and the !! both throw when the fragment or its view is missing, so this is
     * only called once a board has been opened.
     */
    private fun rows(board: FragmentActivity) = board.supportFragmentManager.findFragmentById(R.id._announcement_list_fragment)!!.requireView()
            .findViewById<RecyclerView>(R.id._qqkj_recycler_view)

    /** Picks the column of [row] in the column list; the column the form then shows. */
    private fun column(add: Activity, row: Int): String? {
        // Clicking the column row starts the picker screen; started()!! is the intent it fired,
        // opened here as its own activity.
        add.findViewById<View>(R.id._announcement_add_type_rel).performClick()
        val types = open<Activity>(started()!!)
        await { types.findViewById<RecyclerView>(R.id._department_list_recycle).row(row) }!!.performClick()
        // takeIf turns an empty label into null, so await keeps waiting until the pick has reached
        // the form.
        return await { add.findViewById<TextView>(R.id._announcement_add_type_name).text.toString().takeIf { it.isNotEmpty() } }
    }

    /** 园内公告栏 from the menu, then 发布公告 with a title, content and the column 公告; the board. */
    private fun post(): FragmentActivity {
        val board = open<FragmentActivity>(Forms.menu("noticeBoard"))
        Forms.later()
        board.findViewById<View>(R.id._announcement_list_add).performClick()
        val add = open<Activity>(started()!!)
        // Submitting before any field is filled shows that the title rule is checked first.
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("请输入公告标题", toast())
        add.findViewById<EditText>(R.id._announcement_add_title).setText("元旦放假通知")
        add.findViewById<EditText>(R.id._announcement_add_content).setText("1月1日放假一天")
        // each field of the form is laid out with a height to type in
        val fields = listOf(R.id._announcement_add_title, R.id._announcement_add_content, R.id._announcement_add_author, R.id._announcement_add_second_title)
        // A height of 0 means a field was never laid out; takeIf yields null while any field is 0,
        // so the assert fails unless all four get a height.
        assertTrue(await { fields.map { add.findViewById<View>(it).height }.takeIf { 0 !in it } } != null)
        // With title and content filled, the next refusal is the missing column, which shows both
        // text fields passed.
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("请选择公告栏目", toast())
        // Row 1 of the picker is expected to be 公告, the category the board row later shows at the
        // start of its day label.
        assertEquals("公告", column(add, 1))
        add.findViewById<EditText>(R.id._announcement_add_author).setText("星星幼儿园园办")
        // The third submit succeeds and finishes the form, leaving the board that post() returns.
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("发布成功", toast())
        assertTrue(add.isFinishing)
        return board
    }

    @Test
    fun a_posted_announcement_shows_in_the_board_and_its_page_counts_the_read() {
        val board = post()
        val row = await { rows(board).row(0) }!!
        assertEquals("元旦放假通知", row.findViewById<TextView>(R.id._item_announcement_name).text.toString())
        // A new announcement starts with a read count of 0.
        assertEquals("0", row.findViewById<TextView>(R.id._item_announcement_read_count).text.toString())
        assertTrue(row.findViewById<TextView>(R.id._item_announcement_day).text.startsWith("公告 "))
        // The server's own list keeps the author typed into the form as creator_name.
        val kept = server.post("/k/1/api/hz/announcement/get_announcement_list").getJSONArray("obj")
        assertEquals("星星幼儿园园办", kept.getJSONObject(0).getString("creator_name"))

        row.performClick()
        // The loaded URL carries user 1001 and branch 11 from the login, followed by the new
        // announcement's id.
        val url = Web.loaded(open(started()!!))
        assertTrue(url, url.contains("/app/announcement/announcementInfoView?user_id=1001&branch_id=11&announcement_id="))
        assertTrue(Web.page(url).contains("1月1日放假一天"))
        Forms.later()
        (board.supportFragmentManager.findFragmentById(R.id._announcement_list_fragment) as AnnouncementListFragment)._smart_layout.autoRefresh()
        assertEquals("1", await { rows(board).row(0)?.findViewById<TextView>(R.id._item_announcement_read_count)?.text?.toString()?.takeIf { it == "1" } })
    }

    @Test
    fun a_pinned_announcement_needs_a_whole_positive_number_of_days() {
        val add = open(AnnouncementAddActivity::class.java)
        add.findViewById<EditText>(R.id._announcement_add_title).setText("开放日")
        add.findViewById<EditText>(R.id._announcement_add_content).setText("欢迎家长")
        // Picking column 0 satisfies the column rule, so the submits below can only fail on the
        // pin days.
        column(add, 0)
        // 置顶天数 shows only while pinning is on
        assertFalse(add.findViewById<View>(R.id._announcement_add_top_day).isShown)
        add.findViewById<View>(R.id._announcement_add_top).performClick()
        assertTrue(add.findViewById<View>(R.id._announcement_add_top_day).isShown)
        // Each value is typed and submitted in turn: empty, 0 and the non-numeric 3天 each get
        // their own toast, so only a whole number above 0 can pass.
        for ((days, message) in listOf("" to "请输入置顶时间", "0" to "置顶时间不能小于0", "3天" to "请输入正确的置顶时间")) {
            add.findViewById<EditText>(R.id._announcement_add_top_day).setText(days)
            shadowOf(add).clickMenuItem(R.id.action_select)
            assertEquals(message, toast())
        }
    }

    @Test
    fun a_comment_written_on_an_announcement_page_is_kept_with_it() {
        val board = post()
        await { rows(board).row(0) }!!.performClick()
        val page = open<Activity>(started()!!)
        // On the announcement page, the action_select item opens the comment form, which shows the
        // announcement's title.
        shadowOf(page).clickMenuItem(R.id.action_select)
        val comment = open<Activity>(started()!!)
        assertEquals("元旦放假通知", comment.findViewById<TextView>(R.id._announcement_comment_add_title).text.toString())
        shadowOf(comment).clickMenuItem(R.id.action_select)
        assertEquals("请输入评论内容", toast())
        comment.findViewById<EditText>(R.id._announcement_comment_add_comment).setText("收到")
        shadowOf(comment).clickMenuItem(R.id.action_select)
        assertEquals("评论成功", toast())
        assertTrue(comment.isFinishing)

        // The page's intent extra holds the announcement id, which is used to query the comment
        // list straight from the server over HTTP.
        val id = page.intent.getStringExtra("_announcement_id")
        val c = URL(server.publicUrl + "/k/1/api/hz/announcement/get_announcement_comment_list?announcement_id=$id").openConnection() as HttpURLConnection
        val kept = org.json.JSONObject(c.inputStream.bufferedReader().readText()).getJSONArray("obj")
        // Exactly one comment is kept, which shows the form submitted only once.
        assertEquals(1, kept.length())
        assertEquals("收到", kept.getJSONObject(0).getString("comment"))
    }
}
