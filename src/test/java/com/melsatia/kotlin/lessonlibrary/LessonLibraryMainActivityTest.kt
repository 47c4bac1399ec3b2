package com.melsatia.kotlin.lessonlibrary

import android.app.Activity
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryRecoderListActivity
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryRecoderListFragment
import com.melsatia.kotlin.lessonlibrary.main.LessonLibraryMainActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowEnvironment
import start.GardenSteps.menu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.words
import stubserver.StubServer
import java.net.URL

// The course library ('课程库'): lessons by domain and their standard page, themes and a theme's lessons, a search of both.
@RunWith(RobolectricTestRunner::class)
class LessonLibraryMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    private fun first(screen: Activity, list: Int = R.id._qqkj_recycler_view): View = await { screen.findViewById<RecyclerView>(list).row(0) }!!

    private fun open(main: Activity, entry: Int): Activity {
        main.findViewById<View>(entry).performClick()
        return open(started()!!)
    }

    @Test
    fun lessons_by_domain_and_by_theme_open_and_are_found() {
        // a phone with its storage mounted checks for updates on the main screen: the answer names the platform of
        // 星星幼儿园 (CA), where the library shows its themes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Steps.open<Activity>(Steps.login("13800000003", "654321"))
        val main = await { menu<LessonLibraryMainActivity>("kcLibrary").takeIf { it.findViewById<View>(R.id._lesson_library_main_theme).isShown } }!!
        assertTrue(main.findViewById<View>(R.id._lesson_library_main_domain).isShown)
        assertEquals(listOf("领域课程", "主题课程", "标准主题", "课程库"), main.words(R.id._lesson_library_main_domain, R.id._lesson_library_main_theme,
                R.id._lesson_library_main_standard, R.id._lesson_library_main_melsatia))
        val domain = open(main, R.id._lesson_library_main_domain)
        val rows = domain.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        assertEquals(2, await { rows.adapter?.itemCount })
        // each lesson row is as tall as its words, so both lie on the screen as the list is laid out
        await { rows.takeIf { it.height > 0 && it.childCount > 0 } }
        assertEquals(2, rows.childCount)
        assertTrue((0 until 2).all { rows.getChildAt(it).height < rows.height / 2 })
        first(domain).performClick()
        val standard = open<Activity>(started()!!)
        assertTrue(URL(shadowOf(standard.findViewById<WebView>(R.id._activity_state_web_fragment)).lastLoadedUrl).readText().contains("知道水会流动、会变成冰"))

        val themes = open(main, R.id._lesson_library_main_theme)
        assertEquals("春天来了", first(themes).findViewById<TextView>(R.id._lesson_library_theme_second_list_title).text.toString())
        first(themes).performClick()
        val lessons = open<Activity>(started()!!)
        assertEquals(1, await { lessons.findViewById<RecyclerView>(R.id._qqkj_recycler_view).adapter?.itemCount })

        domain.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        val search = open<Activity>(started()!!)
        val found = listOf(R.id._lesson_library_search_all_recycler_theme_view, R.id._lesson_library_search_all_recycler_lesson_view).map { search.findViewById<RecyclerView>(it) }
        val query = await { search.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.action_search) }!!.actionView as SearchView
        query.clearFocus() // typed after a tap elsewhere: its losing focus lists all again first, not after the search
        Thread.sleep(500) // the lists the lost focus asks for are answered before the search is typed
        await { found.all { it.adapter?.itemCount == 2 }.takeIf { it } }
        query.setQuery("水", false)
        assertEquals("好玩的水", await { found[0].row(0)?.takeIf { found[0].adapter?.itemCount == 1 } }!!
                .findViewById<TextView>(R.id._lesson_library_search_theme_second_list_title).text.toString())
        assertEquals(1, await { found[1].adapter?.itemCount?.takeIf { it == 1 } })
    }

    // The records of a lesson's preparation (nothing in the program starts this screen): who prepared it, found by name, each opening its page.
    @Test
    fun a_lessons_records_are_found_by_the_preparers_name() {
        Steps.login("13800000003", "654321")
        val records = Steps.open(LessonLibraryRecoderListActivity::class.java, "_activity_title" to "水的旅行", "_lesson_id" to "412")
        val list = records.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        assertEquals(2, await { list.adapter?.itemCount })
        records.supportFragmentManager.fragments.filterIsInstance<LessonLibraryRecoderListFragment>().single()._get_search("王")
        assertEquals("王园长", await { list.row(0)?.findViewById<TextView>(R.id._lesson_library_recoder_item_name)?.text?.toString()?.takeIf { list.adapter?.itemCount == 1 } })
        list.row(0)!!.performClick()
        assertTrue(URL(shadowOf(open<Activity>(started()!!).findViewById<WebView>(R.id._activity_state_web_fragment)).lastLoadedUrl).readText().contains("lessonLibraryRecoderInfoView"))
    }
}
