/*
 * Follows the 检查批阅 path from the menu item userReview: category row 0, then the first section of
 * the first group, then that section's file list. One file is listed and not yet reviewed. 全部批阅
 * with a confirm marks it reviewed, and tapping it opens a web page whose address carries the
 * file's content_id and type and whose served text names the file.
 */
package com.melsatia.kotlin.grade.list.first

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Forms
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Web
import stubserver.StubServer

// From 检查批阅 through a category and its section to the section's files; 全部批阅 marks them reviewed; a file opens its page.
@RunWith(RobolectricTestRunner::class)
class GradeListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_section_lists_its_files_and_reviewing_all_marks_them() {
        val grades = open<FragmentActivity>(Forms.menu("userReview"))
        await { grades.findViewById<RecyclerView>(R.id._grade_list_recycle).row(0) }!!.performClick()
        val sections = open<FragmentActivity>(started()!!)
        // Sections are nested: row 0 of the outer list holds its own recycler, whose row 0 is 周计划.
        val section = await { sections.findViewById<RecyclerView>(R.id._grade_list_second_recycle).row(0)?.findViewById<RecyclerView>(R.id._item_grade_second_recycler)?.row(0) }!!
        assertEquals("周计划", section.findViewById<TextView>(R.id._item_grade_second_child_name).text.toString())
        section.performClick()

        val files = open<FragmentActivity>(started()!!)
        // The file list lives in a fragment, so its recycler is found from the fragment's view.
        val list = files.supportFragmentManager.findFragmentById(R.id._grade_file_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val file = await { list.row(0) }!!
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("第一周周计划.docx", file.findViewById<TextView>(R.id._item_grade_file_list_name).text.toString())
        // The state view is gone before the review; after it, the same view must be visible.
        assertEquals(View.GONE, file.findViewById<View>(R.id._item_grade_file_list_state).visibility)

        files.findViewById<View>(R.id._grade_file_list_read).performClick()
        Forms.confirm()
        assertEquals("处理成功", Forms.toast())
        assertTrue(await { list.row(0)?.findViewById<View>(R.id._item_grade_file_list_state)?.takeIf { it.visibility == View.VISIBLE } } != null)

        list.row(0)!!.performClick()
        val url = Web.loaded(open(started()!!))
        // url is passed as the message so a failing check prints the address that was loaded.
        assertTrue(url, url.contains("/app/grade/gradeFileInfoView?user_id=1001&branch_id=11&content_id=81&file_type=docx"))
        assertTrue(Web.page(url).contains("第一周周计划.docx"))
    }
}
