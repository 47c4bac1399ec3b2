/*
 * Checks the discussion list opened through MenuUtil with code discuss, then a room's chat and the
 * discussion's detail. The server is made when the test class is built, and each test logs in by
 * itself. The first test logs in twice, as two users, so that a message sent by one user is read
 * by the other from the same room Intent. messages() finds the chat list inside the room's
 * fragment for either user.
 */
package com.melsatia.kotlin.talk.list

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.chat.room.ChatRoomListActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.kotlin.talk.info.TalkInfoActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The discussions (menu code 'discuss'), a room's chat and the discussion's detail.
@RunWith(RobolectricTestRunner::class)
class TalkListActivityTest {
    private val server: StubServer = Steps.server()

    @After
    fun stop() = server.stop()

    private fun messages(room: ChatRoomListActivity) =
            room.supportFragmentManager.findFragmentById(R.id._chat_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)

    @Test
    fun a_rooms_message_is_kept_and_reaches_a_second_member() {
        // Opens the main screen with the Intent from login, then picks the menu entry with code
        // discuss and title 讨论.
        MenuUtil()._menu_go(open<MainActivity>(Steps.login()), "discuss", "讨论", "41", "0", null)
        val talks = open<TalkListActivity>(started()!!)
        val row = await { talks.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        assertEquals("大班主题活动研讨", row.findViewById<TextView>(R.id._item_talk_title).text)
        assertEquals("研讨进行中", row.findViewById<TextView>(R.id._item_talk_state).text)
        row.performClick()
        // Kept so that the second user can open this same room.
        val enter = started()!!
        val room = open<ChatRoomListActivity>(enter)
        room.findViewById<EditText>(R.id._chat_bottom_input).setText("以雪为主题")
        room.findViewById<View>(R.id._chat_bottom_send).performClick()
        // Waits until the one sent message shows.
        await { messages(room).adapter?.itemCount?.takeIf { it == 1 } }
        // The sender's own row is expected to be laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, messages(room).row(0)!!.findViewById<View>(R.id._chat_item_row).layoutDirection)
        // the room shows the message before the server has stored it; the other user's room asks once
        await { server.post("/k/1/api/hz/chat/get_chat_room_list", "act_id" to "71").toString().takeIf { it.contains("以雪为主题") } }!!
        // The first room is closed before the second login.
        room.finish()

        // Logs in as another user.
        Steps.login("13800000002")
        // Opens the saved room Intent under the new login.
        val second = messages(open(enter))
        assertEquals("以雪为主题", await { second.row(0) }!!.findViewById<TextView>(R.id._chat_item_text).text.toString())
    }

    // The detail names the discussion; its members show host first.
    @Test
    fun the_detail_lists_the_members_host_first() {
        Steps.login()
        // Starts the room directly, with the discussion id, room id and room state as extras,
        // instead of going through the list.
        val room = open<ChatRoomListActivity>(ChatRoomListActivity::class.java, "_discuss_id" to "71", "_room_id" to "room71", "_room_state" to "p")
        shadowOf(room).clickMenuItem(R.id.action_group)
        val info = open<TalkInfoActivity>(started()!!)
        // The title stays empty until the detail's answer arrives.
        assertEquals("大班主题活动研讨", await { info.findViewById<TextView>(R.id._talk_info_title).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("围绕冬季主题设计大班活动", info.findViewById<TextView>(R.id._talk_info_remark).text.toString())
        info.findViewById<View>(R.id._talk_info_person).performClick()
        val members = open<TalkPersonListActivity>(started()!!).findViewById<RecyclerView>(R.id._talk_person_recycler)
        // Rows 0 and 1 are read as name and role joined by a space; the host's row must come
        // first.
        assertEquals(listOf("张老师 主持人", "李老师 参与人"), (0..1).map { i ->
            members.row(i)!!.let { "${it.findViewById<TextView>(R.id._item_talk_person_name).text} ${it.findViewById<TextView>(R.id._item_talk_person_type).text}" }
        })
    }
}
