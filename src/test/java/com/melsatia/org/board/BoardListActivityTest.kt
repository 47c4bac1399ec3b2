package com.melsatia.org.board

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.open
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

// Job 112: the notice board, titled as its caller names it, opens the form for a new notice, which
// asks for the title, then the content, before it posts.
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
    fun a_new_notice_needs_its_title_and_content() {
        val board = open<BoardListActivity>(Intent(RuntimeEnvironment.getApplication(), BoardListActivity::class.java).putExtra("_title", "群公告"))
        assertEquals("群公告", board.findViewById<TextView>(R.id.title).text.toString())
        board.findViewById<View>(R.id.tv_send_board).performClick()
        val make = open<MakeBoardActivity>(started()!!)
        make.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("标题不能为空", toast("标题不能为空"))
        make.findViewById<EditText>(R.id.et_title).setText("元旦放假通知")
        make.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("内容不能为空", toast("内容不能为空"))
    }
}
