/*
 * Seeds one finished disinfection record, then opens the my_site screen and checks the site's
 * record, address and goods chart. Taps on that screen start, in turn, the term record list, the
 * unused and used goods lists, and one item's movements. Every started screen is opened from the
 * intent started() returns, and its lists are read once row 0 is bound.
 */
package com.melsatia.kotlin.disinfect

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.disinfect.list.area.DisinfectAreaInfoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import lecho.lib.hellocharts.view.ColumnChartView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.GardenSteps.menu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// My site ('环境卫生'): the site, its goods by class, its latest disinfection records and more by term, its goods used or not and a goods' movements.
@RunWith(RobolectricTestRunner::class)
class DisinfectAreaInfoActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        // Logs in as the account that the record's creator 1001 names.
        Steps.login()
        var done: Boolean? = null
        // Finishes one disinfection record for area 91, dated 2026-10-09 and created by 1001, so
        // the site has a record to show.
        _presenter_disinfect_result(ViewBaseResultInterface { ok, _, _, _ -> done = ok })._finish_disinfect_info(JSONArray().put(JSONObject(mapOf(
                "disi_area" to "91", "disi_way" to "1", "cycle_type" to "d", "cycle_val" to "2026-10-09", "creator" to "1001", "status" to "0"))))
        // Setup fails unless the server accepted the record.
        assertEquals(true, await { done })
    }

    @After
    fun stop() = server.stop()

    /**
     * Waits for row 0 of the given list, by default _qqkj_recycler_view, and returns it.
     */
    private fun first(screen: Activity, list: Int = R.id._qqkj_recycler_view): View = await { screen.findViewById<RecyclerView>(list).row(0) }!!

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun my_site_shows_its_records_and_its_goods() {
        val site = menu<DisinfectAreaInfoActivity>("my_site")
        val record = first(site, R.id._disinfect_my_area_recycler)
        // The record row reads type, date and creator, joined by spaces; creator 1001 shows as
        // 张老师.
        assertEquals("紫外线消毒 2026-10-09 张老师", listOf(R.id._item_disinfect_area_record_type_name, R.id._item_disinfect_area_record_name,
                R.id._item_disinfect_area_record_creator).joinToString(" ") { record.text(it) })
        assertEquals("教学楼一楼", await { site.findViewById<TextView>(R.id._disinfect_my_area_address).text.toString().takeIf { it.isNotEmpty() } })
        val chart = site.supportFragmentManager.findFragmentById(R.id._disinfect_area_info_bar_fragment)!!.view as ColumnChartView
        // The bottom axis labels the goods per class as count, unit and class name, separated by
        // commas; waits until the labels are non-empty.
        assertEquals("50个 办公用品, 8个 清洁用品", await { chart.columnChartData.axisXBottom?.values?.joinToString { String(it.labelAsChars) }?.takeIf { it.isNotEmpty() } })

        site.findViewById<View>(R.id._disinfect_my_area_record_more).performClick()
        // The more button starts a screen that is checked only as an Activity.
        val more = open<Activity>(started()!!)
        // The term label fills after loading.
        assertEquals("2026学年第一学期", await { more.findViewById<TextView>(R.id._disinfect_scan_record_more_term_txt).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("2026-10-09", first(more).text(R.id._item_disinfect_area_record_name))

        site.findViewById<View>(R.id._disinfect_my_area_good).performClick()
        val unused = open<Activity>(started()!!)
        assertEquals("A4纸", first(unused).text(R.id._item_store_shop_name))
        // The used tab starts a screen of its own, so that screen is opened from started() and its
        // first row is read.
        unused.findViewById<View>(R.id._store_shop_list_tab_already).performClick()
        assertEquals("扫帚", first(open(started()!!)).text(R.id._item_store_shop_name))

        // Back on the unused list, the first goods row's nested item opens that item's movements.
        first(unused).findViewById<RecyclerView>(R.id._item_store_shop_recycler).row(0)!!.performClick()
        val goods = open<Activity>(started()!!)
        // Waits for the movements to load, then expects two.
        assertEquals(2, await { goods.findViewById<RecyclerView>(R.id._store_shop_info_recycler).adapter?.itemCount?.takeIf { it > 0 } })
    }
}
