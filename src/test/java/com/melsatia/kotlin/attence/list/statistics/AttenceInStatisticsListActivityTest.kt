/*
 * Runs the attendance statistics screen end to end against a stub server. Setup logs in, moves
 * shift 1 to begin at 00:00, files an approved leave for user 1002 that covers today, fetches
 * today's shift list and punches against its first row, then opens the screen and waits for its
 * pager. The tests read the day view shown on opening, the month tab (index 1) and the personal
 * tab (index 2). They also follow the taps on cards, ranks and rows into the screens those taps
 * start, and check the same late punch and leave there.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingTabLayout
import com.melsatia.kotlin.attence.AttenceSteps
import com.melsatia.kotlin.attence.AttenceSteps.punch_row
import com.melsatia.kotlin.attence.AttenceSteps.text
import com.melsatia.kotlin.attence.info.statistics.leave.AttenceInLeaveStatisticsInfoActivity
import com.melsatia.kotlin.attence.info.statistics.month.AttenceInMonthStatisticsInfoActivity
import com.melsatia.kotlin.attence.list.calendar.AttenceCalendarListActivity
import com.melsatia.kotlin.attence.list.punch.AttencePunchListActivity
import com.melsatia.kotlin.attence.list.rank.AttenceRankListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.base.global._presenter_attence_shift_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.time.LocalDate

// My attendance, the staff of a day and the month's statistics, from the punches and leave of 张老师 (me) and 李老师.
@RunWith(RobolectricTestRunner::class)
class AttenceInStatisticsListActivityTest {
    /**
     * Set by start before each test and stopped by stop after it.
     */
    private lateinit var server: StubServer
    private lateinit var stats: AttenceInStatisticsListActivity
    /**
     * ISO yyyy-MM-dd from LocalDate.toString, fixed when the test instance is built; the leave
     * window and the shift-list query both use it, so they name the same day.
     */
    private val today = LocalDate.now().toString()

    @Before
    fun start() {
        server = Steps.server()
        // Logs in as the default account, the one the assertions show as 张老师.
        Steps.login()
        // my shift began at midnight, so my punch now is late; 李老师 is on leave today
        AttenceSteps.post(server, "/api/attendance/updateShiftAjax", "id" to "1", "up" to "00:00")
        // An approved leave from 08:00 to 17:00 today, so 李老师 (user 1002) counts as on leave and
        // not as missing a punch.
        AttenceSteps.post(server, "/api/leaveApply/addLeaveApplyAjax", "user_id" to "1002", "begin_date" to "$today 08:00", "end_date" to "$today 17:00",
                "leave_cause_name" to "事假", "leave_status" to "已审核")
        // The callback fills this later; await below waits until it is non-null.
        var point: AttenceListModel.MsgModel.ObjModel? = null
        // Only the first row of today's shifts is kept; its sa_id and commuter_time feed the punch
        // below.
        _presenter_attence_shift_list(ViewAttenceShiftListInterface { _, _, rows, _, _, _, _ -> point = rows[0] })._get_attence_shift_list(today)
        await { point }
        var punched: Boolean? = null
        // Punches against that row's sa_id with its commuter_time; ok in the callback reports
        // whether the server accepted it.
        _presenter_attence_result(ViewBaseResultInterface { ok, _, _, _ -> punched = ok })._insert_attence_info(point!!.sa_id, "501", point!!.commuter_time, "", "", "")
        // Setup fails unless the punch was accepted, so no test runs without the late punch it
        // counts.
        assertEquals(true, await { punched })
        stats = open(AttenceInStatisticsListActivity::class.java)
        await { stats.findViewById<TabViewPaper>(R.id._attence_statistics_list_pager).adapter } // the tabs come with the permission's answer
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns null while the view is missing or while until rejects its text, so await keeps
     * polling. The default waits only for non-empty text, and callers pass a stricter until to
     * wait for a specific value.
     */
    private fun shown(screen: android.app.Activity, id: Int, until: (String) -> Boolean = { it.isNotEmpty() }) =
            await { screen.findViewById<TextView>(id)?.text?.toString()?.takeIf(until) }

    /**
     * Maps each row's name text to its value text; associate keeps the last row for a repeated
     * name, so the map has one entry per distinct name.
     */
    private fun rows(list: RecyclerView, name: Int, value: Int): Map<String, String> {
        // Waits for the first row so that itemCount below is not read from an adapter that has not
        // yet been filled.
        await { list.row(0) }
        return (0 until list.adapter!!.itemCount).associate { list.row(it)!!.text(name) to list.row(it)!!.text(value) }
    }

    @Test
    fun my_month_counts_my_late_punch_and_the_calendar_shows_it() {
        // Index 2 is the third tab, the personal one, whose list holds a header row followed by
        // count rows.
        stats.findViewById<SlidingTabLayout>(R.id._attence_statistics_list_tab).currentTab = 2
        // More than one item means the header and at least one count row have been bound.
        val mine = await { stats.findViewById<RecyclerView>(R.id._qqkj_recycler_view).takeIf { (it.adapter?.itemCount ?: 0) > 1 } }!!
        assertEquals("张老师", mine.row(0)!!.text(R.id._item_attence_mine_statistics_user_name))
        // The rows after the header pair each kind with my count: one 迟到 from setup's punch, and
        // 请假 0 because the leave belongs to 李老师.
        assertEquals(mapOf("正常" to "0次", "迟到" to "1次", "早退" to "0次", "缺卡" to "0次", "请假" to "0次"),
                (1 until mine.adapter!!.itemCount).associate { mine.row(it)!!.text(R.id._item_attence_mine_statistics_content_left_name) to mine.row(it)!!.text(R.id._item_attence_mine_statistics_content_right_name) })

        // The header row's calendar layout is the tap target; started() returns the intent that
        // the tap fired.
        mine.row(0)!!.findViewById<View>(R.id._item_attence_mine_statistics_user_calendar_layout).performClick()
        val calendar = open<AttenceCalendarListActivity>(started()!!)
        // The calendar's first punch row carries the same late state.
        assertEquals("迟到", punch_row(calendar, 0).text(R.id._item_attence_list_state))
    }

    @Test
    fun the_day_shows_who_punched_and_who_is_on_leave() {
        // One of the two staff has punched; until waits for the leading 1 so that an earlier value
        // does not end the wait.
        assertEquals("1  /  2", shown(stats, R.id._item_attence_day_statistics_card_person_number) { it.startsWith("1") })
        // Late count 1, from my punch.
        assertEquals("1", shown(stats, R.id._item_attence_day_statistics_card_person_cd_number))
        // Leave count 1, from 李老师.
        assertEquals("1", shown(stats, R.id._item_attence_day_statistics_card_person_qj_number))
        // No one is left without a punch: the one who did not punch is on leave.
        assertEquals("0", shown(stats, R.id._item_attence_day_statistics_card_person_wdk_number))
        // Both staff are in 教学部 and one of them punched; the other departments count 0 of 0.
        assertEquals(mapOf("教学部" to "1/2", "后勤部" to "0/0", "行政部" to "0/0"), rows(stats.findViewById(R.id._item_attence_day_statistics_department_recycler),
                R.id._item_attence_day_statistics_department_name, R.id._item_attence_day_statistics_department_number))
        // Waits until the name is neither empty nor 无.
        assertEquals("张老师", shown(stats, R.id._item_attence_day_statistics_rank_late_name) { it != "无" && it.isNotEmpty() })
        // each count and name stands in the card or row a user taps for it, so they are read together
        mapOf(R.id._item_attence_day_statistics_user_calendar to R.id._item_attence_day_statistics_user_calendar_layout,
                R.id._item_attence_day_statistics_card_person_number to R.id._item_attence_day_statistics_card_detail_layout,
                R.id._item_attence_day_statistics_card_person_qj_number to R.id._item_attence_day_statistics_card_leave_layout,
                R.id._item_attence_day_statistics_card_person_cd_number to R.id._item_attence_day_statistics_card_late_layout,
                R.id._item_attence_day_statistics_card_person_wdk_number to R.id._item_attence_day_statistics_card_none_layout,
                R.id._item_attence_day_statistics_rank_early_name to R.id._item_attence_day_statistics_rank_early_layout,
                R.id._item_attence_day_statistics_rank_late_name to R.id._item_attence_day_statistics_rank_late_layout).forEach { (value, card) ->
            assertEquals(stats.resources.getResourceEntryName(value), true,
                    generateSequence(stats.findViewById<View>(value).parent) { it.parent }.any { (it as? View)?.id == card })
        }

        // The late card opens the punch list, grouped by department.
        stats.findViewById<View>(R.id._item_attence_day_statistics_card_late_layout).performClick()
        val punched = open<AttencePunchListActivity>(started()!!)
        val late = await { punched.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        // The group header counts its members: one late person in 教学部.
        assertEquals("教学部 (共1人)", late.text(R.id._item_attence_punch_type_name))
        // The group's nested list is bound on its own, so its first row is awaited separately.
        assertEquals("张老师", await { late.findViewById<RecyclerView>(R.id._item_attence_punch_type_recycler).row(0) }!!.text(R.id._item_attence_punch_name))

        // The early rank also lists 张老师, the only one who punched today.
        stats.findViewById<View>(R.id._item_attence_day_statistics_rank_early_layout).performClick()
        val rank = open<AttenceRankListActivity>(started()!!)
        assertEquals("张老师", await { rank.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!.text(R.id._item_rank_name))

        // The leave card opens the leave statistics, whose first row is 李老师.
        stats.findViewById<View>(R.id._item_attence_day_statistics_card_leave_layout).performClick()
        val leave = open<AttenceInLeaveStatisticsInfoActivity>(started()!!)
        assertEquals("李老师", await { leave.findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).row(0) }!!
                .text(R.id._item_attence_month_statistics_info_content_left_name))
    }

    @Test
    fun the_month_counts_the_staff_of_each_kind_and_lists_them() {
        // Index 1 is the month tab.
        stats.findViewById<SlidingTabLayout>(R.id._attence_statistics_list_tab).currentTab = 1
        // Staff count 2; until rejects both empty text and 0.
        assertEquals("2", shown(stats, R.id._item_attence_month_statistics_number) { it.isNotEmpty() && it != "0" })
        val kinds = stats.findViewById<RecyclerView>(R.id._item_attence_month_statistics_recycler)
        // The month's staff per kind: 1 late (me) and 1 on leave (李老师); mapOf equality ignores the
        // order of the rows.
        assertEquals(mapOf("正常" to "0", "迟到" to "1", "早退" to "0", "缺卡" to "0", "请假" to "1"),
                rows(kinds, R.id._item_attence_month_statistics_name, R.id._item_attence_month_statistics_value))

        // Row 4 is taken as 请假, and the staff list it opens bears this out.
        kinds.row(4)!!.performClick()
        val staff = open<AttenceInMonthStatisticsInfoActivity>(started()!!)
        val row = await { staff.findViewById<RecyclerView>(R.id._attence_month_statistics_info_recycler).row(0) }!!
        assertEquals("李老师", row.text(R.id._item_attence_month_statistics_info_content_left_name))
        // The right column counts that person's occurrences of the kind: one leave.
        assertEquals("1次", row.text(R.id._item_attence_month_statistics_info_content_right_name))
    }
}
