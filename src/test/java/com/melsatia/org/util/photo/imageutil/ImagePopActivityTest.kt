/*
 * Opens the picture pop-ups with a picType extra and answers, through Robolectric's shadow, the
 * activity each one starts for a result. Types 0 and 1 go to ImagePopActivity and type 2 to
 * ImageAllPopActivity. The photo and video tests read ImageMoreValue.selectPath, so they call
 * refresh before anything else.
 */
package com.melsatia.org.util.photo.imageutil

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.melsatia.org.chip.customCamera.CameraActivity
import com.melsatia.org.util.model.SelPicInfo
import com.melsatia.org.util.photo.imageutil.choose.ImageSingleChooseActivity
import com.melsatia.org.util.photo.imageutil.photoandvideo.ImageAllPopActivity
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps.open
import start.Steps.started
import java.io.File

// The older picture pop-ups open the album for a picture from the album, and close when it is
// chosen; the camera for a photo, and the recorder for a video, which then are among the form's files.
@RunWith(RobolectricTestRunner::class)
class ImagePopActivityTest {

    /**
     * Only the picType value differs between the album test and the photo test.
     */
    private fun pop(type: Int) = Intent(RuntimeEnvironment.getApplication(), ImagePopActivity::class.java).putExtra("picType", type)

    @Test
    fun the_album_opens_the_chooser() {
        val pop = open<ImagePopActivity>(pop(0))
        val choose = shadowOf(pop).nextStartedActivityForResult
        assertEquals(ImageSingleChooseActivity::class.java.name, choose.intent.component!!.className)
        // A result with no data is enough for the pop-up to finish.
        shadowOf(pop).receiveResult(choose.intent, Activity.RESULT_OK, null)
        assertTrue(pop.isFinishing)
    }

    @Test
    fun a_photo_taken_joins_the_forms_pictures() {
        ImageMoreValue.refresh()
        // Both permissions are granted up front, so the camera path goes on without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open<ImagePopActivity>(pop(1))
        val camera = open<CameraActivity>(started()!!)
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera screen names its output file in EXTRA_OUTPUT. The test writes three bytes
        // there in place of a real shot, so the file exists when the result comes back.
        val photo = File(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        photo.writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // The exact-list check means selectPath holds this photo and nothing else after refresh.
        assertEquals(listOf(photo.absolutePath), ImageMoreValue.selectPath.map { it.path })
    }

    @Test
    fun a_video_recorded_joins_the_forms_files() {
        ImageMoreValue.refresh()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pop = open<ImageAllPopActivity>(Intent(RuntimeEnvironment.getApplication(), ImageAllPopActivity::class.java).putExtra("picType", 2))
        val record = shadowOf(pop).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.action)
        // The result's data is null, so the entry counted below comes from the screen itself.
        shadowOf(pop).receiveResult(record.intent, Activity.RESULT_OK, null)
        // Exactly one entry must both end in .mp4 and be typed as video.
        assertEquals(1, ImageMoreValue.selectPath.count { it.path.endsWith(".mp4") && it.contentType == SelPicInfo.TYPE_VIDEO })
        assertTrue(pop.isFinishing)
    }
}
