/*
 * Builds the start screen directly and checks where it sends the user: the consent panel first,
 * then login, the main screen or the portal, depending on the account saved by an earlier login.
 * launch() cancels the screen's timer right after setup, so only the steps each test drives decide
 * what starts next. Tests that need accounts start their own StubServer and stop it in finally.
 */
package com.melsatia.kotlin.load

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.melsatia.kotlin.dhEduOrganizeWeb.DhEduOrgWebActivity
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._ali_token
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.post

@RunWith(RobolectricTestRunner::class)
class LoadActivityTest {
    /**
     * setup() runs the activity up to resumed before its _timer, when not null, is cancelled.
     */
    private fun launch(): LoadActivity = Robolectric.buildActivity(LoadActivity::class.java).setup().get().also { it._timer?.cancel() }

    @Test
    fun first_start_asks_consent_then_opens_login_without_a_saved_account() {
        val load = launch()
        // Nothing has been agreed yet, so the consent panel shows.
        assertEquals(View.VISIBLE, load.findViewById<View>(R.id._private_policy_lin).visibility)
        load.findViewById<View>(R.id._agree_txt).performClick()
        // Idles the main looper so the work posted by the agree tap runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(load).nextStartedActivity.component?.className)
    }

    // Once agreed, a start with the saved account goes straight to the main screen; push
    // registration fails offline on the stand-in and the start goes on without a push token.
    @Test
    fun a_start_with_the_saved_account_opens_the_main_screen() {
        val server = Steps.server()
        try {
            // Saves an account, so the start screen has one to log in with.
            Steps.login()
            val first = launch()
            first.findViewById<View>(R.id._agree_txt).performClick()
            // The first start still asks for consent; agreeing goes on to the main screen.
            assertEquals(MainActivity::class.java.name, await { shadowOf(first).nextStartedActivity }?.component?.className)

            val next = launch()
            // Consent given on the first start is kept, so the second start hides the panel.
            assertEquals(View.GONE, next.findViewById<View>(R.id._private_policy_lin).visibility)
            assertEquals(MainActivity::class.java.name, await { shadowOf(next).nextStartedActivity }?.component?.className)
            assertEquals("", _ali_token)
        } finally {
            server.stop()
        }
    }

    // A saved account of the organisation mode starts in the portal.
    @Test
    fun a_start_with_a_saved_organisation_account_opens_the_portal() {
        val server = Steps.server()
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // Switches the login form to organisation mode; logging in then opens the portal and
            // saves that mode with the account.
            login.findViewById<View>(R.id._login_switch_expert_click).performClick()
            login.findViewById<EditText>(R.id.login_user).setText("13800000001")
            login.findViewById<EditText>(R.id.login_pass).setText("123456")
            login.findViewById<View>(R.id.login).performClick()
            assertEquals(DhEduOrgWebActivity::class.java.name, await { shadowOf(login).nextStartedActivity }?.component?.className)
            val load = launch()
            load.findViewById<View>(R.id._agree_txt).performClick()
            assertEquals(DhEduOrgWebActivity::class.java.name, await { shadowOf(load).nextStartedActivity }?.component?.className)
        } finally {
            server.stop()
        }
    }

    /**
     * A saved account whose password has changed on the server fails the automatic login, so the
     * start falls back to the login screen.
     */
    @Test
    fun a_saved_account_that_no_longer_logs_in_opens_login() {
        val server = Steps.server()
        try {
            Steps.login()
            // Changes the password on the server, so the saved one no longer matches.
            server.post("/crm/api/user/updatePassword", "account" to "13800000001", "password" to "999999")
            val load = launch()
            load.findViewById<View>(R.id._agree_txt).performClick()
            assertEquals(LoginActivity::class.java.name, await { shadowOf(load).nextStartedActivity }?.component?.className)
        } finally {
            server.stop()
        }
    }
}
