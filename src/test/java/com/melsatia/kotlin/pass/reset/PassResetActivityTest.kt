/*
 * Robolectric tests of the password reset that starts from the login screen, with a fresh stub
 * server per test and no login in setup. The reset helper types the phone number, copies the text
 * the reset screen shows in its code view into the code field, and submits. The first test follows
 * the screens that open next, through the code screen and the new-password screen. The second test
 * checks each refusal message. The stub's selectCode and userLogin endpoints are posted to
 * directly, to read the codes sent and to check which password still works.
 */
package com.melsatia.kotlin.pass.reset

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.pass.code.PassCodeActivity
import com.melsatia.kotlin.pass.input.PassInputActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

// Forgot password on the login screen, the code the server sends, a new password, then a
// login with it.
@RunWith(RobolectricTestRunner::class)
class PassResetActivityTest {
    /**
     * Reassigned for every test in start.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    private fun reset(phone: String): PassResetActivity {
        // The login screen is built directly rather than through a login step, since the flow
        // begins logged out.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_forget_pass).performClick()
        val reset = open<PassResetActivity>(started()!!)
        reset.findViewById<EditText>(R.id._pass_reset_phone).setText(phone)
        // The code typed is whatever the reset screen itself displays in its code view, so the
        // check always matches.
        reset.findViewById<EditText>(R.id._pass_reset_code).setText(reset.findViewById<TextView>(R.id._pass_reset_code_view).text)
        reset.findViewById<View>(R.id.xml_reset_commit).performClick()
        return reset
    }

    @Test
    fun the_code_sent_lets_the_user_set_a_new_password_and_log_in_with_it() {
        reset("13800000001")
        // The code screen opens only after the server answers the reset, so started() is awaited
        // rather than read once.
        val code = open<PassCodeActivity>(await { started() }!!)
        code.findViewById<View>(R.id._pass_code_send).performClick() // sent again: the new code is the one that counts
        // The stub records every code sent for the account. Polling until there are two makes sure
        // the resend has been recorded, and index 1 is the later one.
        val sms = await { server.post("/crm/api/user/selectCode", "account" to "13800000001").getJSONArray("obj").takeIf { it.length() == 2 } }!!
        val last = sms.getJSONObject(1).getString("code")
        // The code screen compares the input with its _user_code extra, as the wrong-code case
        // below shows. Waiting until that extra equals the latest code keeps an older code from
        // being compared.
        await { code.intent.getStringExtra("_user_code")?.takeIf { it == last } } // its answer has reached the screen
        // Typing the code alone moves on. No button is pressed before the new-password screen is
        // awaited.
        code.findViewById<EditText>(R.id._pass_code_input).setText(last)

        val input = open<PassInputActivity>(await { started() }!!)
        input.findViewById<EditText>(R.id._input_pass).setText("abc123")
        input.findViewById<EditText>(R.id._input_pass_sure).setText("abc123")
        input.findViewById<View>(R.id._input_pass_finish).performClick()
        // A successful change returns to the login screen with the toast checked next.
        assertEquals(LoginActivity::class.java.name, await { started() }?.component?.className)
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast())
        // Logging in with the new password must now reach MainActivity.
        assertEquals(MainActivity::class.java.name, Steps.login(password = "abc123").component?.className)
    }

    @Test
    fun an_unknown_phone_a_wrong_code_or_a_bad_password_shows_its_message() {
        // A phone number the stub has no account for.
        reset("13900000000")
        assertEquals("账号不存在", toast("账号不存在"))

        // Opened straight with extras so that the expected code is fixed at 123456.
        val code = open(PassCodeActivity::class.java, "_user_code" to "123456", "_user_phone" to "13800000001")
        code.findViewById<EditText>(R.id._pass_code_input).setText("654321")
        assertEquals("验证码输入错误", toast("验证码输入错误"))

        val input = open(PassInputActivity::class.java, "_user_phone" to "13800000001")
        // Each triple is a new password, its confirmation and the expected toast. The checks run
        // in order: both empty, confirmation missing, mismatch, five characters, and a hyphen that
        // is neither letter nor digit.
        for ((pass, sure, message) in listOf(Triple("", "", "请输入新密码"), Triple("abc123", "", "请输入确认密码"),
                Triple("abc123", "abc124", "两次密码不一致"), Triple("abc12", "abc12", "密码长度低于6位"), Triple("abc-123", "abc-123", "密码只能输入字母或数字"))) {
            input.findViewById<EditText>(R.id._input_pass).setText(pass)
            input.findViewById<EditText>(R.id._input_pass_sure).setText(sure)
            input.findViewById<View>(R.id._input_pass_finish).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // None of the refused attempts changed anything: the old password 123456 still logs in on
        // the stub.
        assertTrue(server.post("/crm/api/userLogin", "account" to "13800000001", "password" to "123456").getBoolean("success"))
    }
}
