/*
 * Runs the board screens against a stub server started for each test. The board and the comment
 * list are built through controllers, so they can be paused and resumed to show what was posted
 * while another screen was open. The detail and comment pages are WebFragments, and the text of
 * the page each one loaded is checked. The paging test seeds 21 notices, then pulls up at the end
 * of the list.
 */
package com.melsatia.org.board

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.page
import start.Steps.post
import start.Steps.pullUpAtEnd
import start.Steps.row
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

// The notice board, titled as its caller names it, opens the form for a new notice, which
// asks for the title, then the content, and posts to the section chosen from its drawer; the board
// lists the notice, whose page shows its content and whose comments list the one written on it.
@RunWith(RobolectricTestRunner::class)
class BoardListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_notice_and_its_comment_are_posted_and_listed() {
        // The _title extra is what the board's title view is expected to show.
        val board = Steps.controller<BoardListActivity>(Intent(RuntimeEnvironment.getApplication(), BoardListActivity::class.java).putExtra("_title", "群公告"))
        assertEquals("群公告", board.get().findViewById<TextView>(R.id.title).text.toString())
        board.get().findViewById<View>(R.id.tv_send_board).performClick()
        val make = open<MakeBoardActivity>(started()!!)
        // Going on with no title is refused first, then with no content.
        make.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("标题不能为空", toast("标题不能为空"))
        make.findViewById<EditText>(R.id.et_title).setText("元旦放假通知")
        make.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("内容不能为空", toast("内容不能为空"))
        make.findViewById<TextView>(R.id.tv_content).text = "一月一日至三日放假"
        // The section list is in the form's drawer; picking row 0 puts its name, 园所风采, into the
        // arrow text.
        await { make.findViewById<ListView>(R.id.lv_teach_choose).row(0) }!!.performClick()
        assertEquals("园所风采", make.findViewById<TextView>(R.id.tv_rightarrow).text.toString())
        make.findViewById<View>(R.id.tv_next).performClick()
        // The form finishing is taken as the post being done.
        await { make.isFinishing.takeIf { it } }

        // After pausing and resuming the board, the new notice is awaited in row 0.
        board.pause().resume()
        val row = await { board.get().findViewById<RecyclerView>(R.id.rv_board_list).row(0) }!!
        assertEquals("元旦放假通知", row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.findViewById<View>(R.id.rl_content).performClick()
        val detail = open<BoardDetailActivity>(started()!!)
        // The content is checked in the HTML the detail fragment's web view loaded.
        assertTrue((detail.supportFragmentManager.findFragmentById(R.id._board_detail_fragment) as WebFragment)._web_view.page().contains("一月一日至三日放假"))
        detail.findViewById<View>(R.id._board_detail_comment).performClick()
        // A controller again, so the comment list can be paused and resumed once the comment is
        // written.
        val comments = Steps.controller<BoardCommentListActivity>(started()!!)
        comments.get().findViewById<View>(R.id._board_comment_list_write_comment).performClick()
        val write = open<BoardMakeCommentActivity>(started()!!)
        write.findViewById<EditText>(R.id.et_comment).setText("收到，谢谢")
        write.findViewById<View>(R.id.tv_publish).performClick()
        await { write.isFinishing.takeIf { it } }
        // After the comment form finishes, the list is paused and resumed, and its web page must
        // then hold the comment.
        comments.pause().resume()
        val web = (comments.get().supportFragmentManager.findFragmentById(R.id._board_comment_list_fragment) as WebFragment)._web_view
        assertTrue(web.page().contains("收到，谢谢"))
    }

    // With more notices than a page holds, pulling up at the end adds the next page below the first.
    @Test
    fun the_next_page_is_added_below_the_first() {
        // 21 notices are one more than the 20 rows awaited next, so there is a second page.
        repeat(21) { server.post("/k/1/api/pub/addContentAjax", "title" to "通知$it", "sector_id" to 1, "is_top" to "N") }
        val board = open(BoardListActivity::class.java)
        val list = board.findViewById<RecyclerView>(R.id.rv_board_list)
        // Waits for exactly 20 rows, the first page.
        await { list.adapter?.itemCount?.takeIf { it == 20 } }!!
        // Pulls up with the list at its end, inside its refresh layout.
        list.pullUpAtEnd(board.findViewById(R.id.board_list_refresh))
        // More than 20 rows means the second page was added to the first, not swapped in for it.
        await { list.adapter?.itemCount?.takeIf { it > 20 } }!!
    }
}
