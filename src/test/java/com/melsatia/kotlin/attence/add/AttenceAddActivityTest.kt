/*
 * Checks the photo punch. With a shift set, the device switched on and a position far from any
 * site, the punch list's row goes out of range. A direct punch is then refused with a toast, and
 * the camera button opens the photo punch form. The form refuses to submit without a photo, then
 * accepts one handed back as a PictureSelector result, and the list shows the photo punch as the
 * punch's way.
 */
package com.melsatia.kotlin.attence.add

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.attence.AttenceSteps
import com.melsatia.kotlin.attence.AttenceSteps.punch_row
import com.melsatia.kotlin.attence.AttenceSteps.text
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer
import java.io.File

// Out of range (no configured Wi-Fi found, far from the site) the punch is refused and the photo punch offered.
@RunWith(RobolectricTestRunner::class)
class AttenceAddActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        AttenceSteps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun out_of_range_a_photo_punch_is_listed() {
        // The shift runs from an hour before now to an hour after, so an up punch is due now.
        AttenceSteps.shift(server)
        AttenceSteps.device()
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        // No configured Wi-Fi is scanned and this position is away from the sites, so out_of_range
        // waits until row 0 reads 超出范围.
        AttenceSteps.locate(31.30, 121.60)
        val up = AttenceSteps.out_of_range(list)
        assertEquals("超出范围", up?.text(R.id._item_attence_list_play_name))
        up!!.findViewById<View>(R.id._item_attence_list_play).performClick()
        assertEquals("无法打卡，超出考勤范围", ShadowToast.getTextOfLatestToast())

        val camera = list.findViewById<View>(R.id._attence_list_camera)
        // The camera button is awaited until it becomes visible, which happens once the row is out
        // of range.
        await { camera.takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        val add = open<AttenceAddActivity>(started()!!)
        add.findViewById<View>(R.id._attence_add_btn).performClick()
        assertEquals("请至少拍摄一张图片", ShadowToast.getTextOfLatestToast())

        // The first picture slot starts the picker for a result. Instead of running the picker,
        // the test sends back that same intent with a one-photo PictureSelector result pointing at
        // a temporary file.
        add.findViewById<RecyclerView>(R.id._attence_add_pic).row(0)!!.findViewById<View>(R.id._pick_image_item_pic).performClick()
        val photo = File.createTempFile("punch", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        add.findViewById<View>(R.id._attence_add_btn).performClick()
        // The success toast and the list's way column are awaited rather than read at once.
        assertEquals("拍照打卡成功", await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "拍照打卡成功" } })
        assertEquals("拍照打卡", await { punch_row(list, 0).text(R.id._item_attence_list_location).takeIf { it.isNotEmpty() } })
    }
}
