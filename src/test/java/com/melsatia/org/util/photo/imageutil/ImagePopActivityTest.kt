package com.melsatia.org.util.photo.imageutil

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.melsatia.org.chip.customCamera.CameraActivity
import com.melsatia.org.util.photo.imageutil.choose.ImageSingleChooseActivity
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps.open
import start.Steps.started
import java.io.File

// The older picture pop-up opens the album for a picture from the album, and the camera for a
// photo, which then is among the form's pictures.
@RunWith(RobolectricTestRunner::class)
class ImagePopActivityTest {

    private fun pop(type: Int) = Intent(RuntimeEnvironment.getApplication(), ImagePopActivity::class.java).putExtra("picType", type)

    @Test
    fun the_album_opens_the_chooser() {
        open<ImagePopActivity>(pop(0))
        assertEquals(ImageSingleChooseActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun a_photo_taken_joins_the_forms_pictures() {
        ImageMoreValue.refresh()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open<ImagePopActivity>(pop(1))
        val camera = open<CameraActivity>(started()!!)
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val photo = File(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        photo.writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(photo.absolutePath), ImageMoreValue.selectPath.map { it.path })
    }
}
