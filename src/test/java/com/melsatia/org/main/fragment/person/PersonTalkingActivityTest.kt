package com.melsatia.org.main.fragment.person

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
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
import stubserver.StubServer

// Job 110: the older one-to-one chat sends what is typed, with a face picked from its panel, to the
// person's conversation, and the server keeps the message for the two of them.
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
    fun a_typed_message_with_a_face_is_sent_and_kept() {
        val talk = open<PersonTalkingActivity>(Intent(RuntimeEnvironment.getApplication(), PersonTalkingActivity::class.java)
                .putExtra("chat_id", "1002").putExtra("user_id", "1002").putExtra("name", "李老师"))
        val box = talk.findViewById<MessageInputLayout>(R.id.messageInputLayout)
        box.et_sendmessage.setText("下午见")
        box.et_sendmessage.setSelection(3)
        box.iv_face.performClick()
        box.faceLayout.let { it as android.view.ViewGroup }.getChildAt(0).performClick()
        assertEquals("下午见[微笑]", box.et_sendmessage.text.toString())
        box.btn_send.performClick()
        val sent = await { EMClient.getInstance().chatManager().getConversation("1002")?.allMessages?.lastOrNull()?.takeIf { it.body.toString().contains("下午见") } }!!
        assertEquals("下午见[微笑]", (sent.body as EMTextMessageBody).message)
        assertTrue(await { server.post("/k/1/api/user/selectUserChat", "sendee" to "1002").toString().takeIf { it.contains("下午见[微笑]") } } != null)
        assertEquals("", box.et_sendmessage.text.toString())
    }
}
