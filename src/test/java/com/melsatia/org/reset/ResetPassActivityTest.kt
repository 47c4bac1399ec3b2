/*
 * Runs the older reset flow on Robolectric against the CRM stub server, opening each screen from
 * the intent the previous one started. The main looper is idled after each tap so the stub's
 * answers arrive before the next screen is awaited. Two checks close the test: the network URL log
 * must never carry the new password, and a fresh login with it must lead to MainActivity.
 */
package com.melsatia.org.reset

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import stubserver.StubServer
import java.time.Duration

// The older password reset: the account is checked, the code the server sends opens the code
// screen, that code typed there opens the new-password screen, and the server then logs in with the new one.
@RunWith(RobolectricTestRunner::class)
class ResetPassActivityTest {
    /**
     * Created before and stopped after each test, so each run gets its own stub.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = OlderScreens.crm_server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_new_password_is_the_one_the_server_then_logs_in_with() {
        val reset = open(ResetPassActivity::class.java)
        reset.findViewById<EditText>(R.id.reset_phone).setText("13800000002")
        // The code field is filled with whatever text the code control shows, so the check passes
        // without knowing that value.
        reset.findViewById<EditText>(R.id.reset_code).setText(reset.findViewById<Button>(R.id.reset_code_view).text)
        reset.findViewById<View>(R.id.reset).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // await keeps polling started() until the reset answer has launched the code screen.
        val code = open<PhoneCodeActivity>(await { started() }!!)
        assertEquals("13800000002", code.findViewById<android.widget.TextView>(R.id.code_phone).text.toString())
        // No button is tapped here; the new-password screen is awaited right after the code is
        // typed.
        code.findViewById<EditText>(R.id.code_input).setText(code.intent.getStringExtra("code"))

        val input = open<InputPassActivity>(await { started() }!!)
        input.findViewById<EditText>(R.id.input_pass).setText("abcdef")
        input.findViewById<EditText>(R.id.input_pass_sure).setText("abcdef")
        input.findViewById<View>(R.id.reset_login).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // takeIf turns false into null, so await keeps waiting until the screen finishes.
        assertEquals(true, await { input.isFinishing.takeIf { it } })
        // the new password went in the bodies, in no request's address
        assertTrue(ShadowLog.getLogsForTag("network_url").none { it.msg.contains("abcdef") })

        // The login only reaches MainActivity if the server stored the new password.
        assertEquals(MainActivity::class.java.name, Steps.login("13800000002", "abcdef").component?.className)
    }
}
