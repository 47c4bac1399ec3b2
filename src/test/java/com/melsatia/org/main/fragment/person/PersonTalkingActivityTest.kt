/*
 * Posts a message from user 1002 to the stub server, then opens the older one-to-one chat with
 * that user. The test types a message, adds a face from the face panel and sends it. The list is
 * awaited row by row: row 0 holds the message from the other side and row 1 the one sent.
 */
package com.melsatia.org.main.fragment.person

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.util.widget.newface.MessageInputLayout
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
import start.Steps.post
import start.Steps.row
import stubserver.StubServer

// The older one-to-one chat lists the pair's chat the server keeps and sends what is typed,
// with a face picked from its panel, to the person: the sent message joins the list.
@RunWith(RobolectricTestRunner::class)
class PersonTalkingActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_typed_message_with_a_face_is_sent_and_listed() {
        // the other one wrote first, from their own phone
        server.post("/k/1/api/user/saveUserChat", "branch_id" to "11", "userChatObj" to """{"msg_type":0,"sendee":"1001","user_id":"1002","saying":"在吗","send_date":"2026-12-17 08:00:00"}""")
        val talk = open<PersonTalkingActivity>(Intent(RuntimeEnvironment.getApplication(), PersonTalkingActivity::class.java)
                .putExtra("chat_id", "1002").putExtra("user_id", "1002").putExtra("name", "李老师"))
        val box = talk.findViewById<MessageInputLayout>(R.id.messageInputLayout)
        box.et_sendmessage.setText("下午见")
        // Putting the cursor after the three typed characters makes the face go in at the end of
        // the text.
        box.et_sendmessage.setSelection(3)
        box.iv_face.performClick()
        // The face panel's first child is the face picked; its code is inserted at the cursor.
        box.faceLayout.let { it as android.view.ViewGroup }.getChildAt(0).performClick()
        assertEquals("下午见[微笑]", box.et_sendmessage.text.toString())
        val list = talk.findViewById<RecyclerView>(R.id.talking_recyclerview)
        assertEquals("在吗", await { list.row(0)?.findViewById<TextView>(R.id.tv_chat_bubble_other)?.text?.toString() })
        box.btn_send.performClick()
        assertEquals("下午见[微笑]", await { list.row(1)?.findViewById<TextView>(R.id.tv_chat_bubble_me)?.text?.toString() })
        // Sending clears the input box.
        assertEquals("", box.et_sendmessage.text.toString())
    }
}
