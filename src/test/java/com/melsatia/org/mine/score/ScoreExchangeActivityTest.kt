package com.melsatia.org.mine.score

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// Job 128: the points mall shows the user's points as the server totals them; the points open the
// list of how they were earned, newest first under the month's total.
@RunWith(RobolectricTestRunner::class)
class ScoreExchangeActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = OlderScreens.crm_server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_points_are_the_servers_total_and_open_their_list() {
        val mall = open(ScoreExchangeActivity::class.java)
        val points = mall.findViewById<TextView>(R.id.tv_point)
        assertEquals("15", await { points.text.toString().takeIf { it == "15" } })
        points.performClick()
        val list = open<ScoreListActivity>(started()!!)
        val rows = list.findViewById<RecyclerView>(R.id.score_recyclerview)
        val head = await { rows.row(0) }!!
        assertEquals("上传教案", head.findViewById<TextView>(R.id.score_name).text.toString())
        assertEquals("获得: 15", head.findViewById<TextView>(R.id.tv_get_point).text.toString())
    }
}
