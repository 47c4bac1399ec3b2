package com.melsatia.org.talk

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.util.model.TalkInfo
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
import start.Steps.started
import stubserver.StubServer

// Job 113: the older discussion list shows the discussions the server holds with their state; one in
// progress opens its talk, titled with it.
@RunWith(RobolectricTestRunner::class)
class TalkListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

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
    }
}
