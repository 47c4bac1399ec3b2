/*
 * Builds the older launcher activity through its whole lifecycle. It then checks that the package
 * manager resolves it, that its content view has no children and that no start intent was
 * recorded.
 */
package com.melsatia.org.load

import android.content.ComponentName
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Steps

// The second, older launcher is registered, opens with nothing of its own and starts nothing.
@RunWith(RobolectricTestRunner::class)
class LoadActivityTest {

    @Test
    fun the_older_launcher_opens_empty_and_starts_nothing() {
        val load = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        assertEquals(LoadActivity::class.java.name, load.packageManager.getActivityInfo(ComponentName(load, LoadActivity::class.java), 0).name)
        assertEquals(0, load.findViewById<ViewGroup>(android.R.id.content).childCount)
        assertNull(Steps.started())
    }
}
