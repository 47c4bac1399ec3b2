/*
 * Adds a snippet record with one picture through the add screen and waits for that screen to
 * finish. It then finds the record in the month-grouped list and opens its detail, which must show
 * the same text and one picture.
 */
package com.melsatia.kotlin.chip.list

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.chip.add.ChipAddActivity
import com.melsatia.kotlin.chip.info.ChipInfoActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.io.File

// A snippet record added with its pictures shows in the list, and a tap opens its detail.
@RunWith(RobolectricTestRunner::class)
class ChipListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun an_added_record_shows_in_the_list_and_opens_its_detail() {
        // Three bytes under a .png name; only the path is handed to LocalMedia.
        val picture = File.createTempFile("chip", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = picture.path }
        val app = RuntimeEnvironment.getApplication()
        // Built directly with the _pic_list extra, as a picker would hand it over, and taken
        // through setup to the resumed state.
        val add = Robolectric.buildActivity(ChipAddActivity::class.java,
                Intent(app, ChipAddActivity::class.java).putExtra("_pic_list", arrayListOf(media))).setup().get()
        add.findViewById<EditText>(R.id._chip_add_content).setText("搭积木")
        add.findViewById<View>(R.id._chip_add_btn).performClick()
        // takeIf turns false into null, so await returns only once the add screen is finishing
        // after the save.
        assertEquals(true, await { add.isFinishing.takeIf { it } })

        val list = open(ChipListActivity::class.java)
        val months = list.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // The outer list groups by month; row 0 holds a nested list whose row 0 is the new record.
        val record = await { months.row(0)?.findViewById<RecyclerView>(R.id._chip_list_month_frags_list)?.row(0) }!!
        assertEquals("搭积木", record.findViewById<TextView>(R.id._chip_list_month_frags_name).text.toString())

        record.performClick()
        val info = open<ChipInfoActivity>(started()!!)
        // The detail fills after loading, so the wait is for a non-empty name.
        assertEquals("搭积木", await { info.findViewById<TextView>(R.id._chip_info_name).text.toString().takeIf { it.isNotEmpty() } })
        // One picture: the one attached when the record was added.
        assertEquals(1, info.findViewById<RecyclerView>(R.id._chip_info_pic).adapter?.itemCount)
    }
}
