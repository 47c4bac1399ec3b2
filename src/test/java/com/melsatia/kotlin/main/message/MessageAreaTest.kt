package com.melsatia.kotlin.main.message

import com.melsatia.org.util.file.FileCheckUtil
import com.melsatia.org.util.file.GifViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageAreaTest {

    /** A .gif attachment opens the GIF viewer on its address. */
    @Test
    fun a_gif_attachment_opens_the_gif_viewer() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(FileCheckUtil.getFileIntent(app, "http://host/a.gif", null))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GifViewActivity::class.java.name, intent.component?.className)
        assertEquals("http://host/a.gif", Robolectric.buildActivity(GifViewActivity::class.java, intent).setup().get().url)
    }
}
