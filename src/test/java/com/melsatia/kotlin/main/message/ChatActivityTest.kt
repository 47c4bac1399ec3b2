/*
 * Opens the EaseUI chat screen on conversation 1002 after the older-screens step, types into its
 * input and presses its button. It then reads the last message of that conversation from the chat
 * client. After that it logs in as the receiver and checks the first row of the message tab. Views
 * without known ids are found by type through the recursive find.
 */
package com.melsatia.kotlin.main.message

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import stubserver.StubServer

// The EaseUI chat screen offers its own attachments (picture, camera, file) and sends what is
// typed to the conversation it was opened on.
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    /**
     * Depth-first search that checks the view itself before its children, in child order; it
     * returns the first match of the class, or null when there is none.
     */
    private fun <V : View> find(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun the_attachments_are_the_screens_and_a_typed_text_is_sent() {
        // The conversation id and chat type are the extras the screen reads to pick its
        // conversation.
        val chat = open<ChatActivity>(Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
                .putExtra("conversationId", "1002").putExtra("chatType", 1))
        // The extension items appear only after the screen has set itself up, so the file item is
        // waited for.
        val file = await { chat.findViewById<TextView>(R.id.extend_item_file) }!!
        assertEquals("文件", file.text.toString())
        assertEquals("图片", chat.findViewById<TextView>(R.id.extend_item_picture).text.toString())
        val root = chat.findViewById<View>(R.id.chat_container)
        // Takes the first EditText and the first Button under the chat container in tree order.
        find(root, EditText::class.java)!!.setText("明天开会")
        find(root, Button::class.java)!!.performClick()
        // The send is checked in the client's stored conversation, not on screen.
        val sent = await { EMClient.getInstance().chatManager().getConversation("1002")?.allMessages?.lastOrNull() }!!
        assertEquals("明天开会", (sent.body as EMTextMessageBody).message)

        // The text carries no sender details: the receiver's message tab passes over its conversation and lists the rest.
        val main = open<MainActivity>(Steps.login("13800000002"))
        // Switches to the message tab before its child fragments are looked up.
        main.findViewById<View>(R.id.messageLayout).performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MainInChatFragment>().first()
        // The child fragment's list is waited for until it has an adapter, then its first row is
        // read.
        val messages = await { tab.childFragmentManager.fragments.filterIsInstance<ChatInMessageFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id._qqkj_recycler_view)?.takeIf { it.adapter != null } }!!
        assertEquals("工作消息", messages.row(0)!!.findViewById<TextView>(R.id._fragment_item_chat_message_title).text.toString())
    }
}
