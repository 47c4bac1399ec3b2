package com.melsatia.org.main.fragment.person

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.main.fragment.person.board.GroupBoardListActivity
import com.melsatia.org.main.fragment.person.board.MakeGroupBoardActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.widget.newface.MessageInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.pullUpAtEnd
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The older group chat lists what is sent to the group, another member's under their name; its detail shows the organisation
// the server holds; a notice posted to the group's board is listed there.
@RunWith(RobolectricTestRunner::class)
class GroupTalkingActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_group_message_and_a_group_notice_are_listed() {
        val org = server.post("/k/1/api/personnelInformation/addOrganization", "name" to "大班组").getJSONObject("msg").getJSONObject("obj").getString("id")
        // another member has written to the group from their own phone
        server.post("/k/1/api/orgChat/saveOrgChat", "orgChatObj" to """{"msg_type":0,"org_id":"$org","user_id":"1002","saying":"好的"}""")
        val talk = open<GroupTalkingActivity>(Intent(RuntimeEnvironment.getApplication(), GroupTalkingActivity::class.java)
                .putExtra("chat_id", "g311").putExtra("user_id", org).putExtra("name", "大班组"))
        val box = talk.findViewById<MessageInputLayout>(R.id.messageInputLayout)
        box.et_sendmessage.setText("明早八点开会")
        box.btn_send.performClick()
        val list = talk.findViewById<RecyclerView>(R.id.talking_recyclerview)
        assertEquals("明早八点开会", await { list.row(1)?.findViewById<TextView>(R.id.tv_chat_bubble_me)?.text?.toString() })
        list.scrollToPosition(0) // up to the earlier message
        val other = list.row(0)!!
        assertEquals("好的", other.findViewById<TextView>(R.id.tv_chat_bubble_other).text.toString())
        assertEquals("李老师", other.findViewById<TextView>(R.id.tv_username).text.toString())

        talk.findViewById<View>(R.id.talking_detail).performClick()
        val info = open<GroupTalkInfoActivity>(started()!!)
        val name = info.findViewById<TextView>(R.id._group_info_name)
        assertEquals("大班组", await { name.text.toString().takeIf { it.isNotEmpty() } })

        val board = Steps.controller<GroupBoardListActivity>(Intent(RuntimeEnvironment.getApplication(), GroupBoardListActivity::class.java).putExtra("_sector_id", "1"))
        board.get().findViewById<View>(R.id.tv_send_board).performClick()
        val make = open<MakeGroupBoardActivity>(started()!!)
        make.findViewById<EditText>(R.id.et_title).setText("周五开家长会")
        make.findViewById<TextView>(R.id.tv_content).text = "请各班准备家长会材料"
        make.findViewById<View>(R.id.tv_next).performClick()
        await { make.isFinishing.takeIf { it } }
        board.pause().resume()
        val row = await { board.get().findViewById<RecyclerView>(R.id.rv_board_list).row(0) }!!
        assertEquals("周五开家长会", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("园所风采", row.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    // With more of the section's notices than a page holds, pulling up at the end adds the next page below the first.
    @Test
    fun the_group_boards_next_page_is_added_below_the_first() {
        repeat(21) { server.post("/k/1/api/pub/addContentAjax", "title" to "通知$it", "sector_id" to 1, "is_top" to "N") }
        val board = open<GroupBoardListActivity>(Intent(RuntimeEnvironment.getApplication(), GroupBoardListActivity::class.java).putExtra("_sector_id", "1"))
        val list = board.findViewById<RecyclerView>(R.id.rv_board_list)
        await { list.adapter?.itemCount?.takeIf { it == 20 } }!!
        list.pullUpAtEnd(board.findViewById(R.id.board_list_refresh))
        await { list.adapter?.itemCount?.takeIf { it > 20 } }!!
    }

    // Another member's voice message that the player cannot open is tapped: the chat stays open and the row can be tapped again.
    @Test
    fun a_voice_message_that_cannot_be_opened_keeps_the_chat_open() {
        val org = server.post("/k/1/api/personnelInformation/addOrganization", "name" to "大班组").getJSONObject("msg").getJSONObject("obj").getString("id")
        // another member has sent a voice message to the group from their own phone
        server.post("/k/1/api/orgChat/saveOrgChat", "orgChatObj" to """{"msg_type":2,"org_id":"$org","user_id":"1002","saying":"http://res.chatapp.example/voice/1002.amr"}""")
        val talk = open<GroupTalkingActivity>(Intent(RuntimeEnvironment.getApplication(), GroupTalkingActivity::class.java)
                .putExtra("chat_id", "g311").putExtra("user_id", org).putExtra("name", "大班组"))
        val voice = await { talk.findViewById<RecyclerView>(R.id.talking_recyclerview).row(0) }!!
        assertEquals("李老师", voice.findViewById<TextView>(R.id.tv_username).text.toString())
        voice.findViewById<View>(R.id.rl_content).performClick()
        assertTrue(voice.findViewById<View>(R.id.rl_content).isClickable)
    }
}
