/*
 * Checks the CRM login presenter against a stub server started before each test. A right password
 * must leave the user, the kindergarten and the kindergarten URL in the globals, and the phone,
 * password and login model in the local store. A wrong password must hand the view the server's
 * message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import android.os.Looper
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._presenter_crm_user_info
import hzkj.hzkj_data_library.base.global.get_kinder_id
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PresenterCrmUserInfoImplTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The property is set per test, because each test starts its own server.
        server = StubServer.start("--port", "0")
        System.setProperty("hz._server_debug_url", server.publicUrl + "/crm")
    }

    @After
    fun stop() = server.stop()

    /** Logs in as LoginActivity does and answers (result, error) once the view hears back. */
    private fun login(pass: String): Pair<Boolean, String> {
        var answer: Pair<Boolean, String>? = null
        _presenter_crm_user_info(object : ViewUserLoginCrmInfoInterface {
            override fun _get_user_login_info(_result: Boolean, _interface_name: String, _model: UserLoginCrmModel.ObjModel?, _error: String) {
                answer = _result to _error
            }
        })._user_login("13800000001", pass, 3)
        // Idles before each check, so an answer posted to the main looper is seen. After 200
        // rounds of 25 ms, about five seconds, it throws AssertionError.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            answer?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun login_keeps_the_user_and_kindergarten_and_saves_the_account() {
        // An empty error string goes with a successful login.
        assertEquals(true to "", login("123456"))
        assertEquals("1001", get_user_id())
        assertEquals("1" to "阳光幼儿园", get_kinder_id() to get_kinder_name())
        // The kindergarten URL is the stub server's /k/1.
        assertEquals(server.publicUrl + "/k/1", _get_kinder_url())
        // Both _app_context and its store must exist after login, or !! fails here.
        val store = _app_context!!._hzkj_local_data!!
        assertEquals("13800000001", store._get_object("_user", "_user_login_phone"))
        assertEquals("123456", store._get_object("_user", "_user_login_pass"))
        assertEquals("1001", (store._get_object("_user", "_user_login_info") as UserLoginCrmModel.ObjModel).user_id)
    }

    @Test
    fun wrong_password_answers_the_server_message() {
        assertEquals(false to "账号或密码错误", login("bad"))
    }
}
