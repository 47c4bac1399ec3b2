/*
 * Points the app service URL at a StubServer through a system property, logs in and opens the
 * ranking screen, then checks the total, the first two ranked names and the top row's score.
 */
package com.melsatia.kotlin.integral.rank

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row

// The ranking (its Mine row is hidden) shows the kindergarten's total and its staff from the
// app service.
@RunWith(RobolectricTestRunner::class)
class IntegralRankListActivityTest {

    @Test
    fun the_ranking_shows_the_total_and_the_staff() {
        val server = Steps.server()
        // Set before open() so the screen's requests reach the stub; it is cleared in finally so
        // later tests in the same JVM do not inherit it.
        System.setProperty("hz._app_service_url", server.publicUrl)
        try {
            Steps.login()
            val rank = open(IntegralRankListActivity::class.java)
            val total = rank.findViewById<TextView>(R.id._integral_title_score_txt)
            // Awaited until the text ends with 55, because the label can show other text before
            // the reply arrives.
            assertEquals("当前总积分：55", await { total.text.toString().takeIf { it.endsWith("55") } })
            val list = rank.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
            val ranked = (0..1).map { await { list.row(it) }!!.findViewById<TextView>(R.id._item_integral_rank_name).text.toString() }
            assertEquals(listOf("王园长", "张老师"), ranked)
            // Only the top row's score is checked.
            assertEquals("35", list.row(0)!!.findViewById<TextView>(R.id._item_integral_rank_score).text.toString())
        } finally {
            server.stop()
            System.clearProperty("hz._app_service_url")
        }
    }
}
