/*
 * Logs in through the organisation mode of the login screen and lands on the portal web screen,
 * whose page shows the account's name. Two calls on the portal's JavaScript bridge follow: one
 * opens the customer service screen, and the other raises a logout dialog. Confirming that dialog
 * returns to login and clears the stored password.
 */
package com.melsatia.kotlin.dhEduOrganizeWeb

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_local_data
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
import org.robolectric.shadows.ShadowDialog
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.page
import start.Steps.started
import stubserver.StubServer

// The organisation-mode login opens the portal page; its bridge opens customer
// service and logs out.
@RunWith(RobolectricTestRunner::class)
class DhEduOrgWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    /**
     * Fetches the object that the page sees as hzkj_js, so the test calls the bridge as the page's
     * script would.
     */
    private fun WebView.bridge() = shadowOf(this).getJavascriptInterface("hzkj_js") as HzkjJSMethod

    @Test
    fun the_portal_page_opens_customer_service_and_logs_out() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Switches the login screen to organisation mode before the account is entered.
        login.findViewById<View>(R.id._login_switch_expert_click).performClick()
        login.findViewById<EditText>(R.id.login_user).setText("13800000001")
        login.findViewById<EditText>(R.id.login_pass).setText("123456")
        login.findViewById<View>(R.id.login).performClick()
        // A successful login starts the portal screen.
        val portal = open<DhEduOrgWebActivity>(await { started() }!!)
        val web = (portal.supportFragmentManager.findFragmentById(R.id._activity_dh_edu_org_fragment) as WebFragment)._web_view
        // The portal page shows the account's name.
        assertTrue(web.page().contains("张老师"))

        web.bridge()._push_customer_service()
        val service = open<CustomerServiceWebActivity>(await { started() }!!)
        val chat = (service.supportFragmentManager.findFragmentById(R.id._activity_customer_service_web_fragment) as WebFragment)._web_view
        // Customer service loads an external chat page; only the URL prefix is checked.
        assertTrue(shadowOf(chat).lastLoadedUrl.startsWith("https://wpa1.qq.com/"))

        // Logout asks first, and the positive button confirms.
        web.bridge()._logout()
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming starts the login screen again.
        assertEquals(LoginActivity::class.java.name, await { started() }?.component?.className)
        // The stored password under _user/_user_login_pass is gone.
        assertNull(_app_context?._hzkj_local_data?._get_object("_user", "_user_login_pass"))
    }
}
