/*
 * Exercises the person and group chat screens across two accounts that log in in turn against one
 * stub server. send_text_and_picture sends a text and checks that it sits on the right-to-left
 * side as one's own. It then feeds a picture back as the gallery's result and polls the server's
 * history until an uploaded link appears. After the login switches, assert_received opens the same
 * chat and expects the text on the left-to-right side and the picture as the second row. Another
 * test picks a picture and a file before either result returns, then checks that both messages are
 * stored with different msg_type values.
 */
package com.melsatia.kotlin.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.chat.group.ChatGroupListActivity
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import stubserver.StubServer
import java.io.File

// Text and a picture sent in a person's or a group's chat reach the other account.
@RunWith(RobolectricTestRunner::class)
class ChatListActivityTest {
    private val server: StubServer = Steps.server()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    /**
     * The message list lives in the chat fragment's own view, not in the activity's layout.
     */
    private fun list(chat: FragmentActivity) =
            chat.supportFragmentManager.findFragmentById(R.id._chat_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)

    /** Sends a text (shown on the right) and a picture picked in the gallery; waits until the chat's history on the server holds the uploaded picture. */
    private fun send_text_and_picture(chat: FragmentActivity, text: String, history: String, vararg asked: Pair<String, String>) {
        chat.findViewById<EditText>(R.id._chat_bottom_input).setText(text)
        chat.findViewById<View>(R.id._chat_bottom_send).performClick()
        // Row 0 is the sent text; an RTL layout marks a message as one's own.
        assertEquals(View.LAYOUT_DIRECTION_RTL, await { list(chat).row(0) }!!.findViewById<View>(R.id._chat_item_row).layoutDirection)
        // The picker opens once in 800 ms (the test before may just have opened it): tap until it opens.
        val pick = await { chat.findViewById<View>(R.id._chat_bottom_picture_layout).performClick(); generateSequence { shadowOf(chat).nextStartedActivityForResult }.firstOrNull { it.requestCode == 188 } }!!
        // Any bytes will do: only the file's path travels in the LocalMedia.
        val picture = File.createTempFile("park", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Delivers the picker's answer to the chat as if the gallery had returned this one file.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = picture.path })))
        // Polls the history with the given query fields until its JSON contains http, that is,
        // until the picture has been stored as a link.
        await { server.post(history, *asked).getJSONArray("obj").toString().takeIf { it.contains("http") } }!!
        chat.finish()
    }

    /** The other account's view of the same chat: the text (someone else's), then the picture from the server. */
    private fun assert_received(chat: FragmentActivity, text: String) {
        val rows = list(chat)
        // Exactly two items: the text and the picture.
        await { rows.adapter?.itemCount?.takeIf { it == 2 } }
        val first = rows.row(0)!!
        assertEquals(text, first.findViewById<TextView>(R.id._chat_item_text).text.toString())
        // LTR marks the text as someone else's, the mirror of the sender's RTL.
        assertEquals(View.LAYOUT_DIRECTION_LTR, first.findViewById<View>(R.id._chat_item_row).layoutDirection)
        // The second row shows the picture view.
        assertEquals(View.VISIBLE, rows.row(1)!!.findViewById<View>(R.id._chat_item_pic).visibility)
        chat.finish()
    }

    @Test
    fun a_persons_chat_reaches_the_other_account() {
        // Sends from the default login; its history is queried as un_id 1001 to sendee 1002.
        Steps.login()
        send_text_and_picture(open(Intent(app, ChatPersonListActivity::class.java).putExtra("_user_name", "李老师").putExtra("_un_id", "1002")), "明天带孩子们去公园",
                "/k/1/api/hz/chat/get_chat_person_list", "un_id" to "1001", "sendee" to "1002")
        // Switches to the second account and opens the chat with 1001 from its side.
        Steps.login("13800000002")
        assert_received(open(Intent(app, ChatPersonListActivity::class.java).putExtra("_user_name", "张老师").putExtra("_un_id", "1001")), "明天带孩子们去公园")
    }

    @Test
    fun a_picture_and_a_file_sent_before_either_is_answered_keep_their_own_types() {
        Steps.login()
        val chat = open<ChatPersonListActivity>(Intent(app, ChatPersonListActivity::class.java).putExtra("_user_name", "李老师").putExtra("_un_id", "1002"))
        // Both pickers open before any result comes back; each is found by its own request code,
        // 188 for the picture and 1234 for the file.
        val picks = listOf(R.id._chat_bottom_picture_layout to 188, R.id._chat_bottom_file_layout to 1234).map { (button, code) ->
            await { chat.findViewById<View>(button).performClick(); generateSequence { shadowOf(chat).nextStartedActivityForResult }.firstOrNull { it.requestCode == code } }!!.intent
        }
        val picture = File.createTempFile("park", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Results arrive in the order the pickers opened; the file comes as a file Uri in the
        // intent's data.
        shadowOf(chat).receiveResult(picks[0], Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = picture.path })))
        shadowOf(chat).receiveResult(picks[1], Activity.RESULT_OK, Intent().setData(Uri.fromFile(File.createTempFile("plan", ".txt").apply { writeText("计划") })))
        // Waits for exactly two messages in the person chat's history.
        val sent = await { server.post("/k/1/api/hz/chat/get_chat_person_list", "un_id" to "1001", "sendee" to "1002").getJSONArray("obj").takeIf { it.length() == 2 } }!!
        // The types are sorted so the server's storage order does not matter; two different types
        // show that neither send took the other's type.
        assertEquals(listOf(1, 3), (0..1).map { sent.getJSONObject(it).getInt("msg_type") }.sorted())
    }

    @Test
    fun a_groups_chat_reaches_the_other_member() {
        // The same group intent serves both accounts; the history is queried by org_id 1.
        val group = Intent(app, ChatGroupListActivity::class.java).putExtra("_un_id", "g1").putExtra("_group_id", "1").putExtra("_user_name", "教学部")
        Steps.login()
        send_text_and_picture(open(group), "教研组下午开会", "/k/1/api/hz/chat/get_chat_group_list", "org_id" to "1")
        Steps.login("13800000002")
        assert_received(open(group), "教研组下午开会")
    }
}
