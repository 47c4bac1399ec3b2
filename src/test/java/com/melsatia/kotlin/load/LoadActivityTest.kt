package com.melsatia.kotlin.load

import android.os.Looper
import android.view.View
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.org.dh.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadActivityTest {
    @Test
    fun first_start_asks_consent_then_opens_login_without_a_saved_account() {
        val load = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, load.findViewById<View>(R.id._private_policy_lin).visibility)
        load.findViewById<View>(R.id._agree_txt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(load).nextStartedActivity.component?.className)
        load._timer?.cancel()
    }
}
