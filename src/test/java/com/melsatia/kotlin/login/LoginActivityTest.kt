package com.melsatia.kotlin.login

import android.os.Looper
import android.widget.EditText
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._branch_id
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start("--port", "0")
        System.setProperty("hz._server_debug_url", server.publicUrl + "/crm")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun login_caches_the_first_branch_and_opens_the_main_screen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user).setText("13800000001")
        login.findViewById<EditText>(R.id.login_pass).setText("123456")
        login.findViewById<android.view.View>(R.id.login).performClick()
        var next: android.content.Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(login).nextStartedActivity
            if (next != null) break
            Thread.sleep(25)
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals("11", _branch_id)
    }
}
