/*
 * Drives the disinfection task screens under Robolectric, with a fresh StubServer and a login
 * before each test. tasks opens a way from the menu's way list and returns the tasks screen that
 * click starts. area reads one row of a period's list, and pick fires a popup item straight
 * through the shadow's listener. The tests then check the period lists, a record's add, rate and
 * photo flow on day area 0, and the finish-all button tapped twice.
 */
package com.melsatia.kotlin.disinfect

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.disinfect.list.manage.DisinfectManageListActivity
import com.melsatia.kotlin.disinfect.list.type.DisinfectManageTypeListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import start.GardenSteps.menu
import start.GardenSteps.toast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.io.File

// Disinfection tasks ('消毒管理'): a way's areas by day, week, month and term; a record added, rated, photographed; all finished at once.
@RunWith(RobolectricTestRunner::class)
class DisinfectManageListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** The tasks of way [index] of the menu's way list. */
    private fun tasks(index: Int): DisinfectManageListActivity {
        val ways = menu<DisinfectManageTypeListActivity>("disi_manage")
        // A row click on the way list starts the tasks screen; started() hands back the intent it
        // launched and open builds that activity.
        await { ways.findViewById<RecyclerView>(R.id._disinfect_type_manage_list_recycle).row(index) }!!.performClick()
        return open(started()!!)
    }

    /**
     * await yields row index of the given list once it exists, and the !! turns a row that never
     * appears into a test failure.
     */
    private fun area(screen: Activity, list: Int, index: Int): View = await { screen.findViewById<RecyclerView>(list).row(index) }!!

    /** Picks item [id] of the popup menu [anchor] opens. */
    private fun pick(anchor: View, id: Int) {
        anchor.performClick()
        // PopupMenu clicks do not reach a real window here, so the latest popup is taken from
        // ShadowPopupMenu and its item is dispatched to the listener the screen set.
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // findItem looks the entry up by the id the screen gave it: in the first test, 1 adds a
        // record and 2 starts the upload screen.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
    }

    /**
     * Turns the TextView's CharSequence into a String so assertEquals can compare it with a String
     * literal.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun a_record_added_to_an_area_today_is_rated_and_photographed() {
        val tasks = tasks(0)
        val day = R.id._fragment_disinfect_day_recycler
        assertEquals("一楼活动室", area(tasks, day, 0).text(R.id._item_disinfect_manage_name))
        // The row's error view is visible before any record exists.
        assertEquals(View.VISIBLE, area(tasks, day, 0).findViewById<View>(R.id._item_disinfect_manage_recycler_error).visibility)

        pick(area(tasks, day, 0).findViewById(R.id._item_disinfect_manage_add), 1)
        // takeIf turns any other toast text into null, so the block only has a value once 添加成功 is
        // the latest toast.
        assertEquals("添加成功", await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { it == "添加成功" } })
        // The record is row 0 of the nested list inside day area 0, read anew from the day list
        // after the add.
        val record = await { tasks.findViewById<RecyclerView>(day).row(0)?.findViewById<RecyclerView>(R.id._item_disinfect_manage_recycler)?.row(0) }!!
        assertEquals("张老师", record.text(R.id._item_disinfect_manage_child_name))

        record.findViewById<View>(R.id._item_disinfect_manage_child_state_add).performClick()
        // Tapping the record's state-add view opens a dialog; toast is handed that dialog's
        // perfect-face view and the expected text 评价成功.
        assertEquals("评价成功", toast(ShadowDialog.getLatestDialog().findViewById(R.id._add_disinfect_eval_face_perfect), "评价成功"))
        // The whole chain is re-read inside await, and takeIf keeps it null until the rated
        // record's state view is visible.
        assertEquals(View.VISIBLE, await { tasks.findViewById<RecyclerView>(day).row(0)?.findViewById<RecyclerView>(R.id._item_disinfect_manage_recycler)?.row(0)
                ?.findViewById<View>(R.id._item_disinfect_manage_child_state)?.visibility?.takeIf { it == View.VISIBLE } })

        pick(area(tasks, day, 0).findViewById(R.id._item_disinfect_manage_add), 2)
        // Item 2 of the same popup starts the upload screen, opened as a plain Activity.
        val upload = open<Activity>(started()!!)
        await { upload.findViewById<RecyclerView>(R.id._disinfect_manage_upload_recycler).row(0) }!!.findViewById<View>(R.id._pick_image_item_pic).performClick()
        val picture = File.createTempFile("disinfect", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's reply is fed back with receiveResult: started() is the picker's intent, and
        // putIntentResult wraps one LocalMedia pointing at a three-byte temp png, so no gallery is
        // needed.
        shadowOf(upload).receiveResult(started()!!, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = picture.path; mimeType = "image/png" })))
        // Row 0 of the type list is chosen before the upload button is pressed.
        await { upload.findViewById<RecyclerView>(R.id._disinfect_manage_type_recycler).row(0) }!!.performClick()
        assertEquals("处理成功", toast(upload.findViewById(R.id._disinfect_manage_upload_btn), "处理成功"))
        assertEquals(View.VISIBLE, await { tasks.findViewById<RecyclerView>(day).row(0)?.findViewById<View>(R.id._item_disinfect_manage_pic_1)?.visibility?.takeIf { it == View.VISIBLE } })
        // pic_5 of the area opens the screen with more pictures; its row 1 carries a nested
        // picture list with 1 item.
        area(tasks, day, 0).findViewById<View>(R.id._item_disinfect_manage_pic_5).performClick()
        val more = open<Activity>(started()!!).findViewById<RecyclerView>(R.id._disinfect_manage_more_recycler)
        assertEquals(1, await { more.row(1) }!!.findViewById<RecyclerView>(R.id._item_disinfect_manage_more_pic_recycler).adapter!!.itemCount)
    }

    @Test
    fun finishing_all_leaves_nothing_to_finish() {
        val tasks = tasks(0)
        // The result is unused; it only makes sure day area 1 has loaded before the finish-all
        // button is looked up.
        area(tasks, R.id._fragment_disinfect_day_recycler, 1)
        // The button is awaited until visible, and the same view is tapped both times.
        val all = await { tasks.findViewById<View>(R.id._disinfect_list_sure).takeIf { it.visibility == View.VISIBLE } }!!
        assertEquals("设置成功", toast(all, "设置成功"))
        // After the first tap, day area 1 lists 张老师 as its first record.
        assertEquals("张老师", await { tasks.findViewById<RecyclerView>(R.id._fragment_disinfect_day_recycler).row(1)
                ?.findViewById<RecyclerView>(R.id._item_disinfect_manage_recycler)?.row(0)?.text(R.id._item_disinfect_manage_child_name) })
        // A second tap on the same button now gets 已全部完成 instead of 设置成功.
        assertEquals("已全部完成", toast(all, "已全部完成"))
    }

    @Test
    fun each_period_lists_the_areas_due_at_it() {
        // Way 1 has no day areas, so the day list's count is 0, while week, month and term each
        // list an area.
        val tasks = tasks(1)
        assertEquals(0, await { tasks.findViewById<RecyclerView>(R.id._fragment_disinfect_day_recycler).adapter?.itemCount })
        assertEquals("一楼活动室", area(tasks, R.id._fragment_disinfect_week_recycler, 0).text(R.id._item_disinfect_manage_name))
        assertEquals("二楼教室", area(tasks, R.id._fragment_disinfect_month_recycler, 0).text(R.id._item_disinfect_manage_name))
        assertEquals("一楼活动室", area(tasks, R.id._fragment_disinfect_term_recycler, 0).text(R.id._item_disinfect_manage_name))
        // The term list holds exactly one area.
        assertEquals(1, tasks.findViewById<RecyclerView>(R.id._fragment_disinfect_term_recycler).adapter!!.itemCount)
    }
}
