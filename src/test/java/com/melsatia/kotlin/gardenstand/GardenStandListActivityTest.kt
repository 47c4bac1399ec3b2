/*
 * Walks one garden news post through its whole life under Robolectric, with a fresh StubServer and
 * a login before each test. add opens the add screen by feeding a picked picture back to the list,
 * and choose picks a row on a chooser screen. The test fills the form and checks the missing-place
 * error, then saves, opens the post's detail, edits it from the detail's menu and deletes it. The
 * list and detail screens stay open throughout, so the edit is checked on both.
 */
package com.melsatia.kotlin.gardenstand

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.gardenstand.add.GardenStandAddActivity
import com.melsatia.kotlin.gardenstand.info.GardenStandInfoActivity
import com.melsatia.kotlin.gardenstand.list.GardenStandListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import start.GardenSteps.menu
import start.GardenSteps.toast
import start.Forms
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.io.File

// Garden news, from the menu's '园所情况': a post added with a picture, its detail, its edit, its delete.
@RunWith(RobolectricTestRunner::class)
class GardenStandListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** The add screen the list opens once a picture is picked. */
    private fun add(list: GardenStandListActivity): GardenStandAddActivity {
        list.findViewById<View>(R.id._gardenstand_list_add).performClick()
        // The add button shows the pick-image dialog, and its photo entry starts the picker.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_image_dialog_photo).performClick()
        val picture = File.createTempFile("garden", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's reply is a three-byte temp png passed back with receiveResult; only after
        // that does the list start the add screen that open returns.
        shadowOf(list).receiveResult(started()!!, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = picture.path; mimeType = "image/png" })))
        return open(started()!!)
    }

    /** Picks row [index] on the chooser that [rel] opens. */
    private fun choose(screen: Activity, rel: Int, index: Int) {
        screen.findViewById<View>(rel).performClick()
        val chooser = open<Activity>(started()!!)
        // The chooser's rows sit in a recycler with the department list's id.
        await { chooser.findViewById<RecyclerView>(R.id._department_list_recycle).row(index) }!!.performClick()
        await { 0 }
    }

    @Test
    fun a_post_added_with_a_picture_is_listed_opened_edited_and_deleted() {
        val list = menu<GardenStandListActivity>("gardenSituation")
        val add = add(list)
        // Row 1 of the picture grid is the slot after the picture already picked; tapping it
        // reopens the pick dialog.
        add.findViewById<RecyclerView>(R.id._garden_stand_add_pic).row(1)!!.findViewById<View>(R.id._pick_image_item_pic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id._pick_image_dialog_photo).performClick()
        assertEquals(8, PictureSelectionConfig.getInstance().maxSelectNum) // one of the nine is picked already
        started() // the gallery, left unanswered
        // The term name is filled in after the screen loads; takeIf rejects the empty text shown
        // before that.
        assertEquals("2026学年第一学期", await { add.findViewById<TextView>(R.id._garden_stand_add_term_name).text.toString().takeIf { it.isNotEmpty() } })
        add.findViewById<EditText>(R.id._garden_stand_add_title).setText("开学典礼")
        // With a title but no place chosen, the send is refused with 请选择一个公示地点.
        assertEquals("请选择一个公示地点", toast(add.findViewById(R.id._garden_stand_add_btn), "请选择一个公示地点"))
        // Row 1 of the place chooser is 安全工作, which the form then shows.
        choose(add, R.id._garden_stand_add_type_announcement_rel, 1)
        assertEquals("安全工作", add.findViewById<TextView>(R.id._garden_stand_add_type_announcement_name).text.toString())
        assertEquals("园情添加成功", toast(add.findViewById(R.id._garden_stand_add_btn), "园情添加成功"))

        val posts = list.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // The new post is row 0 of the list, carrying its title and one picture.
        val post = await { posts.row(0) }!!
        assertEquals("开学典礼", post.findViewById<TextView>(R.id._gardenstand_list_name).text.toString())
        assertEquals(1, post.findViewById<RecyclerView>(R.id._gardenstand_list_pic_list).adapter!!.itemCount)
        post.performClick()
        val info = open<GardenStandInfoActivity>(started()!!)
        // The detail joins department and place with a hyphen, here 行政部-安全工作.
        assertEquals("行政部-安全工作", await { info.findViewById<TextView>(R.id._garden_stand_info_type).text.toString().takeIf { it.isNotEmpty() } })

        // action_update opens the edit screen with the current title filled in.
        info.onOptionsItemSelected(RoboMenuItem(R.id.action_update))
        val update = open<Activity>(started()!!)
        assertEquals("开学典礼", update.findViewById<EditText>(R.id._garden_stand_add_title).text.toString())
        update.findViewById<EditText>(R.id._garden_stand_add_title).setText("开学典礼（二）")
        assertEquals("园情修改成功", toast(update.findViewById(R.id._garden_stand_add_btn), "园情修改成功"))
        // endsWith("）") tells the new title from the old one, so the detail's await only ends once
        // it shows the edit.
        assertEquals("开学典礼（二）", await { info.findViewById<TextView>(R.id._garden_stand_info_title).text.toString().takeIf { it.endsWith("）") } })
        // The list row, still open behind, shows the new title too.
        assertEquals("开学典礼（二）", await { posts.row(0)?.findViewById<TextView>(R.id._gardenstand_list_name)?.text?.toString()?.takeIf { it.endsWith("）") } })
        info.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        // The delete asks for a confirmation, which Forms.confirm accepts.
        Forms.confirm()
        assertEquals("删除成功", Steps.toast("删除成功")) // the server has nothing to say: the screen's own words
    }
}
