package com.melsatia.org.talk

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.util.model.TalkInfo
import com.melsatia.org.util.widget.newface.MessageInputLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue

// The older discussion list shows the discussions the server holds with their state; one in
// progress opens its talk, titled with it, which lists the speeches with their time and the one sent; its detail ends it.
@RunWith(RobolectricTestRunner::class)
class TalkListActivityTest {
    private lateinit var server: StubServer
    private val said = System.currentTimeMillis()

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
        // another member has spoken, from their own phone, which sends the time in milliseconds and a space as "&nbsp;"
        server.post("/k/1/api/discuss/saveDiscSpeak", "dsObj" to """{"msg_type":0,"act_id":"71","user_id":"1002","saying":"先说&nbsp;两句","create_date":"$said"}""")
    }

    @After
    fun stop() = server.stop()

    private fun speech(list: RecyclerView, i: Int, side: Int) = await { list.row(i)?.findViewById<TextView>(side)?.text?.toString() }

    @Test
    fun a_discussion_in_progress_opens_its_talk() {
        val talks = open(TalkListActivity::class.java)
        val list = talks.findViewById<RecyclerView>(R.id.talk_list_recyclerview)
        val row = await { list.row(0) }!!
        assertEquals("大班主题活动研讨", row.findViewById<TextView>(R.id.talk_name).text.toString())
        assertEquals("进行中", row.findViewById<TextView>(R.id.talk_statu).text.toString())
        row.performClick()
        val intent = started()!!
        assertEquals(Talking2Activity::class.java.name, intent.component!!.className)
        assertEquals("71", (intent.getSerializableExtra("talk_info") as TalkInfo).id)
        val talk = open<Talking2Activity>(intent)
        assertEquals("大班主题活动研讨", talk.findViewById<TextView>(R.id.tv_title).text.toString())
        val speeches = talk.findViewById<RecyclerView>(R.id.talking_recyclerview)
        assertEquals("先说两句", speech(speeches, 0, R.id.tv_chat_bubble_other))
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(said)), speech(speeches, 0, R.id.tv_time))
        val box = talk.findViewById<MessageInputLayout>(R.id.messageInputLayout)
        box.et_sendmessage.setText("以雪为主题")
        box.btn_send.performClick()
        assertEquals("以雪为主题", speech(speeches, 1, R.id.tv_chat_bubble_me))

        talk.findViewById<View>(R.id.talking_detail).performClick()
        val info = open<TalkInfoActivity>(started()!!)
        val end = info.findViewById<TextView>(R.id.talk_info_btn)
        // the layout shows the button's word; it is tapped once the detail's answer has made it the end button
        await { end.takeIf { it.hasOnClickListeners() && it.visibility == View.VISIBLE } }
        assertEquals("结束研讨", end.text.toString())
        end.performClick()
        assertEquals("研讨结束成功!", toast("研讨结束成功!"))
    }

    // The socket talk joins its room: a speech another member announces there shows, and its own reaches that member.
    @Test
    fun a_speech_reaches_the_other_member_through_the_chat_socket() {
        val socket = "ws://127.0.0.1:${server.wsPort}"
        System.setProperty("hz._chat_socket_url", socket)
        val heard = LinkedBlockingQueue<String>()
        val other = OkHttpClient().newWebSocket(Request.Builder().url(socket).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) { heard.add(text) }
        })
        other.send("""{"type":"1","sender":"1002","rooms":"阳光幼儿园71"}""")
        val info = TalkInfo().apply { id = "71"; title = "大班主题活动研讨"; chatroom_id = "room71"; status = "p" }
        val talk = open<TalkingActivity>(Intent(RuntimeEnvironment.getApplication(), TalkingActivity::class.java).putExtra("talk_info", info))
        val speeches = talk.findViewById<RecyclerView>(R.id.talking_recyclerview)
        assertEquals("先说两句", speech(speeches, 0, R.id.tv_chat_bubble_other))
        server.post("/k/1/api/discuss/saveDiscSpeak", "dsObj" to """{"msg_type":0,"act_id":"71","user_id":"1002","saying":"再补充一点"}""")
        var tick = 0 // told again until the screen has joined the room and heard it
        assertEquals("再补充一点", await {
            if (tick++ % 20 == 0) other.send("""{"type":"2","sender":"1002","body":"再补充一点","msgType":0,"rooms":"阳光幼儿园71"}""")
            speeches.row(1)?.findViewById<TextView>(R.id.tv_chat_bubble_other)?.text?.toString()
        })
        val box = talk.findViewById<MessageInputLayout>(R.id.messageInputLayout)
        box.et_sendmessage.setText("我同意")
        box.btn_send.performClick()
        await { heard.firstOrNull { it.contains("我同意") } }!!
        other.close(1000, null)
    }
}
