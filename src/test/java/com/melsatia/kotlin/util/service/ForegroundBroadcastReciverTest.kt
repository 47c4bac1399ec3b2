/*
 * Tests under Robolectric that a broadcast receiver, given an empty intent, later starts a service
 * whose intent carries a fixed action and package.
 */
package com.melsatia.kotlin.util.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForegroundBroadcastReciverTest {
    @Test
    fun starts_the_foreground_service_after_the_wait() {
        val app: Application = RuntimeEnvironment.getApplication()
        ForegroundBroadcastReciver().onReceive(app, Intent())
        // Polls up to 300 times, 100 ms apart (about 30 s), idling the main looper each round so
        // posted work runs. firstOrNull stops at the first recorded service; if none appears it
        // yields null, and the assertions below then fail.
        val started = (1..300).asSequence().map {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedService
        }.firstOrNull { it != null }
        assertEquals("com.melsatia.foregroundservice", started?.action)
        assertEquals("com.melsatia.org", started?.`package`)
    }
}
