/*
 * Walks from the main screen's Mine tab to the work statistics and then to each of its three
 * detail screens, all against one stub server. The server is stopped in finally even when an
 * assertion fails. A discussion is posted straight to the server before the discussion screen
 * opens, so the counts that screen shows can include it. Each list value is read with a polling
 * wait, because rows are bound after the screen opens.
 */
package com.melsatia.kotlin.workstatistics

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.workstatistics.score.WorkStatisticsScoreActivity
import com.melsatia.kotlin.workstatistics.study.WorkStatisticsStudyActivity
import com.melsatia.kotlin.workstatistics.talk.WorkStatisticsTalkActivity
import com.melsatia.org.dh.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started

// 工作统计 from the Mine tab: the discussions the server counts, the study and the score
// stages it holds.
@RunWith(RobolectricTestRunner::class)
class WorkStatisticsActivityTest {

    /**
     * Waits until row [index] of the list exists and the text view [name] in it holds non-empty
     * text, then returns that text. The default reads the value cell; passing another id, such as
     * the name cell, reads that instead.
     */
    private fun RecyclerView.value(index: Int, name: Int = R.id._item_work_statistics_value) =
            await { row(index)?.findViewById<TextView>(name)?.text?.toString()?.takeIf { it.isNotEmpty() } }

    @Test
    fun the_statistics_count_the_discussions_and_show_the_study_and_score_stages() {
        val server = Steps.server()
        try {
            val main = open<MainActivity>(Steps.login())
            main.findViewById<View>(R.id.mineLayout).performClick()
            main.findViewById<View>(R.id.fragment_mine_work).performClick()
            // The click on the work entry starts the statistics screen; started() gives its
            // intent, and !! fails the test if none was started.
            val work = open<WorkStatisticsActivity>(started()!!)
            // Posted after the statistics screen is open but before the discussion screen is, with
            // status f.
            server.post("/k/1/api/discuss/addDiscuss", "title" to "期末研讨", "status" to "f")

            work.findViewById<View>(R.id._work_statistics_talk).performClick()
            val talk = open<WorkStatisticsTalkActivity>(started()!!).findViewById<RecyclerView>(R.id._work_statistics_talk_all_recycler)
            // Rows 0 to 2 are checked in order, each with its own wait, and are expected to read
            // 2, 1 and 1.
            assertEquals("2", talk.value(0))
            assertEquals("1", talk.value(1))
            assertEquals("1", talk.value(2))

            work.findViewById<View>(R.id._work_statistics_study).performClick()
            val study = open<WorkStatisticsStudyActivity>(started()!!)
            // Row 1 of the study list is expected to hold 120.
            assertEquals("120", study.findViewById<RecyclerView>(R.id._work_statistics_study_all_recycler).value(1))

            work.findViewById<View>(R.id._work_statistics_score).performClick()
            val score = open<WorkStatisticsScoreActivity>(started()!!)
            // Here the name cell is read instead of the value cell, so row 1 of the year list must
            // name the second stage.
            assertEquals("第二阶段积分统计", score.findViewById<RecyclerView>(R.id._work_statistics_score_year_recycler).value(1, R.id._item_work_statistics_name))
        } finally {
            server.stop()
        }
    }
}
