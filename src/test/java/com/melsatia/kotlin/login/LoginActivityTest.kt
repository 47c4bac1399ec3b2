/*
 * Drives the login screen under Robolectric against a stub server that start creates before each
 * test and stop closes after it. One test goes through the shared login step. It checks the screen
 * that login starts and the branch id it leaves in the global store. The other tests build
 * LoginActivity directly, click its views, and read toasts, drawable sources and started intents.
 * The link test follows each started intent into a web page activity and reads the text its web
 * view was given.
 */
package com.melsatia.kotlin.login

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._branch_id
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.page
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * lateinit because start assigns a new server before each test, and stop closes that same
     * instance afterwards.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun login_caches_the_first_branch_and_opens_the_main_screen() {
        // Steps.login gives back the intent that the login started, and its component must name
        // the main screen.
        assertEquals(MainActivity::class.java.name, Steps.login().component?.className)
        // _branch_id is a global, so this reads what the login left behind: "11" is the first
        // branch the stub server answers with.
        assertEquals("11", _branch_id)
    }

    @Test
    fun a_wrong_password_or_an_empty_field_shows_its_message() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user).setText("13800000001")
        login.findViewById<View>(R.id.login).performClick()
        // Only the user name is filled, so the click is refused with the empty-field toast.
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.login_pass).setText("000000")
        login.findViewById<View>(R.id.login).performClick()
        // The wrong-password answer comes back from the server, so the expected text goes through
        // the toast step instead of being read from the latest toast at once.
        assertEquals("账号或密码错误", toast("账号或密码错误"))
        // After the refusal the login button stays enabled and no screen is started.
        assertTrue(login.findViewById<View>(R.id.login).isEnabled)
        assertNull(started())
    }

    // Auto-login is on while nothing is stored, and its tick shows it so; a tap turns both off.
    @Test
    fun the_auto_login_tick_starts_on_as_the_code_has_it() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val tick = login.findViewById<ImageView>(R.id.login_select_image)
        // createdFromResId shows which mipmap the tick's background was built from, which is how
        // the state of a plain ImageView is read here.
        assertEquals(R.mipmap.login_select, shadowOf(tick.background).createdFromResId)
        login.findViewById<View>(R.id.login_select).performClick()
        assertEquals(R.mipmap.login_unselect, shadowOf(tick.background).createdFromResId)
    }

    // The links open the privacy policy and the service agreement from the server.
    @Test
    fun the_links_open_the_privacy_policy_and_the_service_agreement() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Each Triple pairs a link view with the screen it must start and a text that the server's
        // page must hold.
        for ((link, screen, text) in listOf(Triple(R.id.login_conceal_text, ConcealInfoWebActivity::class.java, "隐私政策"),
                Triple(R.id.login_softserver_text, SoftServerInfoWebActivity::class.java, "软件服务协议"))) {
            login.findViewById<View>(link).performClick()
            // started() gives the intent that the click started, and !! fails the test if the
            // click started nothing.
            val intent = started()!!
            assertEquals(screen.name, intent.component?.className)
            val page = open<WebPageActivity>(intent)._web_fragment!!._web_view.page()
            // The page itself is the failure message, so a mismatch prints what the server sent.
            assertTrue(page, page.contains(text))
        }
    }
}
