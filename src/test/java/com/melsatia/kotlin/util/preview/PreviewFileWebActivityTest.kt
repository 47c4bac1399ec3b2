/*
 * Opens a discussion's file list from its detail screen and taps three attachments in turn, a
 * document, a picture and a video. For each one it checks the viewer that it starts. The document
 * screen is kept as a controller so that its lifecycle can be driven. After the web view has
 * loaded another URL, a pause and resume must not reload the first one. The server is made at
 * construction, and the test logs in by itself.
 */
package com.melsatia.kotlin.util.preview

import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.talk.file.TalkFileListActivity
import com.melsatia.kotlin.talk.info.TalkInfoActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// A discussion's attachments open their viewers: a document the online preview, a picture the image pager, a video the player.
@RunWith(RobolectricTestRunner::class)
class PreviewFileWebActivityTest {
    private val server: StubServer = Steps.server()

    @After
    fun stop() = server.stop()

    @Test
    fun document_picture_and_video_each_open_their_viewer() {
        Steps.login()
        val info = open<TalkInfoActivity>(TalkInfoActivity::class.java, "_discuss_id" to "71")
        // The file button is clicked only after the detail's title has arrived.
        await { info.findViewById<TextView>(R.id._talk_info_title).text.toString().takeIf { it.isNotEmpty() } }
        info.findViewById<View>(R.id._talk_info_file).performClick()
        val files = open<TalkFileListActivity>(started()!!).findViewById<RecyclerView>(R.id._talk_file_list_recycler)
        // The first row shows the document's name followed by a tap hint.
        assertEquals("活动方案.docx (点击查看)", files.row(0)!!.findViewById<TextView>(R.id._item_talk_file_name).text)

        files.row(0)!!.performClick()
        // Built as a controller rather than opened, so that pause and resume can be called on it
        // below.
        val screen = Steps.controller<PreviewFileWebActivity>(started()!!)
        // Reads the preview fragment's web view directly, so the test can both check and drive
        // what it loads.
        val web = (screen.get().supportFragmentManager.findFragmentById(R.id._preview_file_web_fragment) as WebFragment)._web_view
        // The document's own URL is passed to the online viewer as furl.
        assertEquals("https://ow365.cn/?i=YOUR_APP_ID&furl=http://res.files.example/plan.docx", shadowOf(web).lastLoadedUrl)
        web.loadUrl("https://ow365.cn/?i=YOUR_APP_ID&furl=http://res.files.example/plan.docx#page=2") // the reader turns a page
        screen.pause().resume() // back from a picker the page opened: the page stays where it was
        // The last load is still the page-2 URL, so resume did not load the first URL again.
        assertEquals("https://ow365.cn/?i=YOUR_APP_ID&furl=http://res.files.example/plan.docx#page=2", shadowOf(web).lastLoadedUrl)

        files.row(1)!!.performClick()
        val picture = open<PreImageViewActivity>(started()!!)
        // The index reads 1/1 because the pager was given this one picture.
        assertEquals("1/1", picture.findViewById<TextView>(R.id._pre_image_index).text)

        files.row(2)!!.performClick()
        val video = open<VideoPlayActivity>(started()!!)
        // The player's URI string is parsed and compared as a Uri with the video file's URL.
        assertEquals(Uri.parse("http://res.files.example/lesson.mp4"), shadowOf(video.findViewById<VideoView>(R.id._video_play_view)).videoURIString.let(Uri::parse))
    }
}
