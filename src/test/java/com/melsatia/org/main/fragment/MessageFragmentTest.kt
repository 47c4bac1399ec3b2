/*
 * Gathers the message tab's content from three sources before the tab is shown: a login with one
 * phone number, messages sent from both chat screens, and a frequent contact posted to the stub
 * server. Only then does OlderScreens.main() run and MessageFragment get attached to a bare
 * FragmentActivity, so it loads what the server already holds. The conversation row, its click,
 * the contacts list and the search box are then checked in that order. Each list is awaited as it
 * fills.
 */
package com.melsatia.org.main.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.main.fragment.person.PersonTalkingActivity
import com.melsatia.org.util.widget.newface.MessageInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import stubserver.StubServer

// The older message tab lists, after its two fixed rows, the conversation another account
// started from its chat screens (the newer and the older one), under the sender's name with its text, and opens the chat with the
// sender; its contacts end with the frequent contacts, and a name searched finds that person.
@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_conversation_and_the_frequent_contacts_show() {
        // Logging in with the second number makes that account the sender of both messages below.
        open<Activity>(Steps.login("13800000002")) // the main screen hands the session to the older chat
        val chat = open<ChatPersonListActivity>(Intent(RuntimeEnvironment.getApplication(), ChatPersonListActivity::class.java).putExtra("_un_id", "1001").putExtra("_user_name", "张老师"))
        chat.findViewById<EditText>(R.id._chat_bottom_input).setText("明早开会")
        chat.findViewById<View>(R.id._chat_bottom_send).performClick()
        chat.finish()
        val older = open<PersonTalkingActivity>(Intent(RuntimeEnvironment.getApplication(), PersonTalkingActivity::class.java).putExtra("chat_id", "1001").putExtra("user_id", "1001").putExtra("name", "张老师"))
        older.findViewById<MessageInputLayout>(R.id.messageInputLayout).et_sendmessage.setText("带上教案")
        older.findViewById<MessageInputLayout>(R.id.messageInputLayout).btn_send.performClick()
        older.finish()
        // Posts a frequent contact for user 1001 straight to the stub, so it comes from the server
        // and not from any screen.
        server.post("/k/1/api/personnelInformation/addFrequentContacts", "user_id" to "1001", "name" to "赵老师")
        OlderScreens.main()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MessageFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val messages = fragment.requireView().findViewById<RecyclerView>(R.id.message_recyle)
        // Skips the two fixed rows and searches from index 2 on for the row whose content is the
        // message sent from the older chat.
        val talk = await { (2 until (messages.adapter?.itemCount ?: 0)).mapNotNull { messages.row(it) }.firstOrNull { it.findViewById<TextView>(R.id.msg_content).text.toString() == "带上教案" } }!!
        assertEquals("李老师", talk.findViewById<TextView>(R.id.msg_title).text.toString())
        talk.performClick()
        // The chat started from the row carries the sender's id, 1002, as _un_id.
        assertEquals("1002", Steps.started()?.getStringExtra("_un_id"))
        fragment.requireView().findViewById<TextView>(R.id.person_btn).performClick()
        val people = fragment.requireView().findViewById<RecyclerView>(R.id.person_recyle)
        // Waits for more than one contact and takes the last row, where the frequent contacts end
        // the list.
        val last = await { people.adapter?.itemCount?.takeIf { it > 1 }?.let { people.row(it - 1) } }!!
        assertEquals("赵老师", last.findViewById<TextView>(R.id.person_item_name).text.toString())
        fragment.requireView().findViewById<EditText>(R.id.search_person).setText("李老师")
        // The search narrows the contacts to exactly one row.
        val found = await { people.adapter?.takeIf { it.itemCount == 1 }?.let { people.row(0) } }!!
        assertEquals("李老师", found.findViewById<TextView>(R.id.person_item_name).text.toString())
    }
}
