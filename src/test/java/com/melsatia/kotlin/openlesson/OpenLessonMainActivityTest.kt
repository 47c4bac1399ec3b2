/*
 * Robolectric tests that drive the open-lesson screens against a stub server, which is obtained
 * before each test and stopped after it, with a login before each test. Each test opens the main
 * screen through the menu key "publicClass" and uses await to wait for server data to fill its
 * views. It moves from screen to screen by taking the intent a click started and opening it. The
 * info helper is the shared way into the lesson detail. It waits for the first start card's title
 * before clicking, so the click lands on a loaded card.
 */
package com.melsatia.kotlin.openlesson

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.openlesson.info.OpenLessonInfoActivity
import com.melsatia.kotlin.openlesson.play.OpenLessonPlayActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.GardenSteps.menu
import start.GardenSteps.toast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.words
import stubserver.StubServer

// Open lessons, from the menu's '公开课' to a section's enrolment, the mine list, playing and rating.
@RunWith(RobolectricTestRunner::class)
class OpenLessonMainActivityTest {
    /**
     * Reassigned in start for every test and stopped in stop, so no test reuses another's server.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    private fun info(main: OpenLessonMainActivity): OpenLessonInfoActivity {
        // A non-empty title shows the lesson list has loaded. takeIf maps an empty title to null
        // so await keeps polling.
        await { main.findViewById<TextView>(R.id.open_lesson_start_title_1).text.takeIf { it.isNotEmpty() } }
        main.findViewById<android.view.View>(R.id.open_lesson_start_rel_1).performClick()
        // started() is the intent the card's click launched. The !! fails the test at once if
        // nothing was started.
        return open(started()!!)
    }

    @Test
    fun a_section_enrolled_in_waits_for_review_and_its_lesson_joins_mine() {
        val main = menu<OpenLessonMainActivity>("publicClass")
        assertEquals("绘本阅读指导", await { main.findViewById<TextView>(R.id.open_lesson_end_title_1).text.toString().takeIf { it.isNotEmpty() } })
        val info = info(main)
        val sections = info.findViewById<RecyclerView>(R.id.lesson_info_section_list)
        // Row 1 is the second section. Row 0 is the free section that the last test plays.
        assertEquals("游戏支持(25分钟)", await { sections.row(1) }!!.findViewById<TextView>(R.id.section_name).text.toString())

        sections.row(1)!!.performClick()
        // Tapping the section shows a dialog. Its right button is handed to toast together with
        // the message expected once the enrolment is accepted.
        assertEquals("章节报名成功", toast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_double_right), "章节报名成功"))
        // Once enrolled, the same row answers a tap with the review message. let turns the matched
        // row into that text so both sides of assertEquals are strings.
        assertEquals("已报名成功,请等待审核", await { sections.row(1)?.takeIf { toast(it, "已报名成功,请等待审核") != null } }?.let { "已报名成功,请等待审核" })

        val mine = main.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // The main screen's own list now starts with the lesson whose section was enrolled in.
        assertEquals("幼儿游戏的观察与支持", await { mine.row(0) }!!.findViewById<TextView>(R.id.open_lesson_start_title).text.toString())
        Steps.login("13800000002") // another teacher, who has enrolled in nothing
        val other = info(menu("publicClass"))
        // The button text is only set once the detail has loaded, so it is awaited before it is
        // read.
        assertEquals("我要报名", await { other.findViewById<Button>(R.id.lesson_info_start_study).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(listOf("我要报名"), other.words(R.id.lesson_info_start_study)) // the whole lesson's button shows
        // For a teacher with no enrolment, this button enrols in the whole lesson, not in one
        // section.
        assertEquals("课程报名成功", toast(other.findViewById(R.id.lesson_info_start_study), "课程报名成功"))
    }

    @Test
    fun the_more_lists_part_upcoming_from_past_lessons_by_their_start() {
        val main = menu<OpenLessonMainActivity>("publicClass")
        await { main.findViewById<TextView>(R.id.open_lesson_end_title_1)!!.text.takeIf { it.isNotEmpty() } }
        // Each pair is a header on the main screen and the title of the one lesson its list should
        // hold.
        for ((header, title) in listOf(R.id.open_lesson_start_info_rel to "幼儿游戏的观察与支持", R.id.open_lesson_end_info_rel to "绘本阅读指导")) {
            main.findViewById<android.view.View>(header)!!.performClick()
            val more = open<android.app.Activity>(started()!!).findViewById<RecyclerView>(R.id._qqkj_recycler_view)!!
            assertEquals(title, await { more.row(0) }!!.findViewById<TextView>(R.id.open_lesson_start_title).text.toString())
            // An item count of exactly 1 shows the other lesson landed in the other list, not in
            // both.
            assertEquals(1, more.adapter!!.itemCount)
        }
    }

    @Test
    fun a_free_section_plays_and_takes_one_rating() {
        val info = info(menu("publicClass"))
        val sections = info.findViewById<RecyclerView>(R.id.lesson_info_section_list)
        // Row 0 is the free section. Tapping it opens the player directly, with no enrolment
        // dialog.
        await { sections.row(0) }!!.performClick()
        val play = open<OpenLessonPlayActivity>(started()!!)
        assertEquals("游戏观察", play.findViewById<TextView>(R.id.lesson_play_title).text.toString())

        play.findViewById<android.view.View>(R.id.lesson_play_give).performClick()
        // The rating dialog is awaited until it is showing, because getLatestDialog could still
        // return the enrolment dialog or none.
        val stars = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }!!
        stars.findViewById<android.view.View>(R.id.lesson_star_4).performClick()
        assertEquals("评分成功", toast(stars.findViewById(R.id.btn_double_right), "评分成功"))
        // A second rating of the same section is refused with its own message.
        assertEquals("该章节您已评分", toast(play.findViewById(R.id.lesson_play_give), "该章节您已评分"))
    }
}
