package com.melsatia.org.main.fragment.person

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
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
import start.Steps.started
import stubserver.StubServer

// Job 111: the older group chat sends what is typed to the group; its detail shows the organisation
// the server holds.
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
    fun a_group_message_is_sent_and_the_detail_shows_the_group() {
        val org = server.post("/k/1/api/personnelInformation/addOrganization", "name" to "大班组").getJSONObject("msg").getJSONObject("obj").getString("id")
        val talk = open<GroupTalkingActivity>(Intent(RuntimeEnvironment.getApplication(), GroupTalkingActivity::class.java)
                .putExtra("chat_id", "g311").putExtra("user_id", org).putExtra("name", "大班组"))
        val box = talk.findViewById<MessageInputLayout>(R.id.messageInputLayout)
        box.et_sendmessage.setText("明早八点开会")
        box.btn_send.performClick()
        val sent = await { EMClient.getInstance().chatManager().getConversation("g311")?.allMessages?.lastOrNull() }!!
        assertEquals("明早八点开会", (sent.body as EMTextMessageBody).message)

        talk.findViewById<View>(R.id.talking_detail).performClick()
        val info = open<GroupTalkInfoActivity>(started()!!)
        val name = info.findViewById<TextView>(R.id._group_info_name)
        assertEquals("大班组", await { name.text.toString().takeIf { it.isNotEmpty() } })
    }
}
