/*
 * Posts one app config to the stub server and attaches the older services fragment to a bare
 * FragmentActivity. It then marks the fragment visible so that it loads its page. The first listed
 * service is checked by name and clicked, and the intent it starts must name the draw screen.
 */
package com.melsatia.org.main.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.draw.DrawMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.post
import start.Steps.row
import stubserver.StubServer

// The older services tab, once its page shows, lists the services the kindergarten's
// server holds for it; the drawing service opens the draw screen.
@RunWith(RobolectricTestRunner::class)
class ServerFragmentTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_services_show_and_drawing_opens_the_draw_screen() {
        // An app config of class 3 under parent 2 with the painting-reading function code; it is
        // the row the list must show first.
        server.post("/k/1/api/pub/addAppConfig", "app_class" to 3, "parent_id" to 2, "func_code" to "paintingRead", "func_name" to "绘本阅读")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ServerFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        @Suppress("DEPRECATION")
        fragment.userVisibleHint = true // as the older main screen's pager shows its page
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listView)
        // The list fills after the server answers, so row 0 is awaited.
        val item = await { list.row(0) }!!
        assertEquals("绘本阅读", item.findViewById<TextView>(R.id.icon_name).text.toString())
        item.performClick()
        assertEquals(DrawMainActivity::class.java.name, Steps.started()?.component?.className)
    }
}
