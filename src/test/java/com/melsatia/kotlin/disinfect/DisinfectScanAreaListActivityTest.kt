/*
 * Follows the scan path from the home screen to one disinfection site. CAMERA is granted, item
 * 90000 of the home add button's popup opens the scanner, and a QR bitmap built here with ZXing is
 * handed to the scanner's _get_scan_picture. The code's JSON names area 91, so the site screen
 * opens titled with its area_name and lists its ways. A record is added on way 0, and the options
 * item action_list then opens the record screen, whose done and not-done sections are checked.
 */
package com.melsatia.kotlin.disinfect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.melsatia.kotlin.disinfect.list.scan.area.DisinfectScanAreaListActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.scan.ScanInfoActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import start.GardenSteps.toast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.words
import stubserver.StubServer

// A site's disinfection QR code read by '扫一扫': the site's ways due now, one done there, its record list (not done, done).
@RunWith(RobolectricTestRunner::class)
class DisinfectScanAreaListActivityTest {
    private lateinit var server: StubServer
    /**
     * Keeps the intent Steps.login returns so the test can open MainActivity with it; it is null
     * until start runs.
     */
    private var login: Intent? = null

    @Before
    fun start() {
        server = Steps.server()
        login = Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** The QR code of [text], as the camera would see it. */
    private fun picture(text: String, size: Int = 240): Bitmap {
        // encode returns a size by size BitMatrix; UTF-8 is set as the character set so the
        // Chinese area name is encoded as UTF-8 bytes.
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // The pixels are filled row by row, so the column is it % size and the row is it / size;
        // with size 240, index 481 is column 1, row 2, and set modules turn black while the rest
        // stay white.
        return Bitmap.createBitmap(IntArray(size * size) { if (code[it % size, it / size]) Color.BLACK else Color.WHITE }, size, size, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun the_scanned_site_lists_its_ways_and_records_the_one_done() {
        // The grant is made on the application's shadow before the scanner screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = open<MainActivity>(login!!)
        home.findViewById<View>(R.id._fragment_main_home_list_add).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(90000)) // 扫一扫
        val scan = open<ScanInfoActivity>(started()!!)
        // The bitmap is handed straight to the scanner's picture method, not passed in as a camera
        // frame.
        scan._get_scan_picture(picture("""{"code":"disinfection","params":{"disi_area_id":"91","area_name":"一楼活动室"}}"""))
        val site = open<DisinfectScanAreaListActivity>(started()!!)
        // The title is the area_name from the scanned JSON.
        assertEquals("一楼活动室", site.findViewById<TextView>(R.id._action_title).text.toString())
        val ways = site.findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle)
        val way = await { ways.row(0) }!!
        assertEquals("紫外线消毒", way.findViewById<TextView>(R.id._item_disinfect_scan_area_type).text.toString())
        // The site lists three ways.
        assertEquals(3, ways.adapter!!.itemCount)

        // words of the add views must equal the single-item list 添加.
        assertEquals(listOf("添加"), site.words(R.id._item_disinfect_scan_area_add))
        assertEquals("添加成功", toast(way.findViewById(R.id._item_disinfect_scan_area_add), "添加成功"))
        // After the add, way 0's nested record list holds one record.
        assertEquals(1, await { ways.row(0)?.findViewById<RecyclerView>(R.id._item_disinfect_scan_area_recycler)?.adapter?.itemCount })

        // A RoboMenuItem with id action_list is passed straight to onOptionsItemSelected.
        site.onOptionsItemSelected(RoboMenuItem(R.id.action_list))
        val records = open<Activity>(started()!!)
        // The done list's first row is 紫外线消毒, the way a record was just added on.
        val done = await { records.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        assertEquals("紫外线消毒", done.findViewById<TextView>(R.id._item_disinfect_scan_finish_type_name).text.toString())
        // The not-done week section's first row is 消毒液擦拭.
        val due = await { records.findViewById<RecyclerView>(R.id._fragment_disinfect_scan_none_week_recycler).row(0) }!!
        assertEquals("消毒液擦拭", due.findViewById<TextView>(R.id._item_disinfect_scan_none_type_name).text.toString())
        // The term section's head is visible.
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id._fragment_disinfect_scan_none_term_head).visibility)
        // 周消杀记录 heads the week rows, and 月消杀记录 hides with the empty month section
        assertEquals(R.id._fragment_disinfect_scan_none_week_head, (records.findViewById<View>(R.id._fragment_disinfect_scan_none_week_more).parent as View).id)
        assertFalse(records.findViewById<View>(R.id._fragment_disinfect_scan_none_month_more).isShown)
    }
}
