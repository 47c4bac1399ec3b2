/*
 * Checks the district attendance screen against returns posted straight to the stub server. Three
 * kindergartens report for today and one also reports for an older day, and the figures shown must
 * come from today's rows alone. A share is present over total, the rank orders today's shares from
 * highest to lowest, and the absence label counts total minus present. Tapping the title opens the
 * kindergarten picker, and choosing a row reloads every figure for that kindergarten.
 */
package com.melsatia.kotlin.attencestatistics.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.attencestatistics.type.AttenceStatisticsKinderTypeListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.MenuSteps.menu
import start.Steps.post
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.util.Date

// The district's attendance returns of today give the chosen kindergarten's share, rank and absences; the picker changes the kindergarten.
@RunWith(RobolectricTestRunner::class)
class AttenceStatisticsListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    /** One kindergarten's return of a day, as the district's server holds it. */
    private fun report(kinder: String, name: String, day: String, total: Int, present: Int, sick: Int, leave: Int, absent: Int) =
            server.post("/k/1/api/hz/attencestatistics/insert_attend_info", "kinder_id" to kinder, "kinder_name" to name, "attend_date" to day,
                    "total_attend" to total, "p_attend" to present, "s_attend" to sick, "l_attend" to leave, "a_attend" to absent)

    @Test
    fun the_chosen_kindergartens_share_and_rank_come_from_the_days_returns() {
        // _get_time_3 of the current Date gives the day stamp that today's returns carry.
        val today = DateFormatUtil()._get_time_3(Date())
        // An older return at 80% for kindergarten 1; the 90% asserted below shows that this row is
        // left out.
        report("1", "阳光幼儿园", "2020-01-02", 100, 80, 10, 5, 5)
        report("1", "阳光幼儿园", today, 100, 90, 6, 3, 1)
        report("2", "星星幼儿园", today, 50, 48, 2, 0, 0)
        // Today's shares: 阳光 90/100 = 90%, 星星 48/50 = 96%, 月亮 20/40 = 50%, so 阳光 ranks 2 and 星星
        // ranks 1.
        report("3", "月亮幼儿园", today, 40, 20, 10, 10, 0)

        val screen = open<AttenceStatisticsListActivity>(menu("infantAttendance"))
        // Reads a view's text at once, without waiting; it is called only after the first await
        // has passed.
        fun shown(id: Int) = screen.findViewById<TextView>(id).text.toString()
        assertEquals("90%", await { shown(R.id._attencestatistics_probability_number).takeIf { it != "" } })
        assertEquals("阳光幼儿园", shown(R.id._attencestatistics_title))
        assertEquals("100", shown(R.id._attencestatistics_kinder_number))
        assertEquals("90", shown(R.id._attencestatistics_attence_number))
        assertEquals("2", shown(R.id._attencestatistics_rank_number))
        // The pie's first child labels the absences: 100 - 90 = 10, which is also 6 sick + 3 leave
        // + 1 absent.
        assertEquals("共10人缺勤", (screen.findViewById<ViewGroup>(R.id._attencestatistics_pie_rel).getChildAt(0) as TextView).text.toString())

        screen.findViewById<View>(R.id._attencestatistics_title_layout).performClick()
        val kinders = open<AttenceStatisticsKinderTypeListActivity>(started()!!)
        // The picker's second row, which the title check below shows to be 星星幼儿园.
        await { kinders.findViewById<RecyclerView>(R.id._department_list_recycle).row(1) }!!.performClick()
        // Waits for the share to move off 90%, the sign that the new kindergarten's figures have
        // loaded: 48/50 = 96%.
        assertEquals("96%", await { shown(R.id._attencestatistics_probability_number).takeIf { it != "90%" } })
        assertEquals("星星幼儿园", shown(R.id._attencestatistics_title))
        // 96% is the highest of today's shares, so the rank is 1.
        assertEquals("1", shown(R.id._attencestatistics_rank_number))
    }
}
