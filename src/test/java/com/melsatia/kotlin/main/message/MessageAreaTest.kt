package com.melsatia.kotlin.main.message

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.talk.info.TalkInfoActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.file.FileCheckUtil
import com.melsatia.org.util.file.GifViewActivity
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MessageAreaTest {

    /** A .gif attachment opens the GIF viewer on its address. */
    @Test
    fun a_gif_attachment_opens_the_gif_viewer() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(FileCheckUtil.getFileIntent(app, "http://host/a.gif", null))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GifViewActivity::class.java.name, intent.component?.className)
        assertEquals("http://host/a.gif", Robolectric.buildActivity(GifViewActivity::class.java, intent).setup().get().url)
    }

    /** 组织架构 lists the kindergarten's departments from the server. */
    @Test
    fun the_organisation_screen_lists_the_departments() {
        val server = StubServer.start("--port", "0")
        try {
            _cache_kinder("1", "k", "http://", server.publicUrl + "/k/1")
            _cache_branch("11", "b", "1001", "u", "")
            val activity = Robolectric.buildActivity(OrgListActivity::class.java).setup().get()
            val rows = (1..100).asSequence().map {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                @Suppress("UNCHECKED_CAST")
                (activity.findViewById<RecyclerView>(R.id._qqkj_recycler_view).adapter
                        as BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>?)?.mList
            }.firstOrNull { it != null }
            assertEquals("教学部", rows?.firstOrNull()?.name)
        } finally {
            server.stop()
        }
    }

    /** 研讨详情 shows the discussion the room's menu names. */
    @Test
    fun the_discussion_detail_shows_its_title() {
        val server = StubServer.start("--port", "0")
        try {
            _cache_kinder("1", "k", "http://", server.publicUrl + "/k/1")
            _cache_branch("11", "b", "1001", "u", "")
            val post = URL(server.publicUrl + "/k/1/api/discuss/addDiscuss").openConnection() as HttpURLConnection
            post.doOutput = true
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            post.outputStream.use { it.write("title=教研讨论".toByteArray()) }
            val id = JSONObject(post.inputStream.bufferedReader().readText()).getJSONObject("obj").get("id").toString()
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), TalkInfoActivity::class.java).putExtra("_discuss_id", id)
            val activity = Robolectric.buildActivity(TalkInfoActivity::class.java, intent).setup().get()
            val title = (1..100).asSequence().map {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                activity.findViewById<TextView>(R.id._talk_info_title).text.toString().takeIf { it.isNotEmpty() }
            }.firstOrNull { it != null }
            assertEquals("教研讨论", title)
        } finally {
            server.stop()
        }
    }
}
