package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.org.dh.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the stand-in server, then the launcher as a user would: splash and consent, login, main screen. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    private fun next(from: Activity): Intent {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("${from.javaClass.simpleName} opened nothing")
    }

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        println("screen: ${activity.javaClass.name}")
        return activity
    }

    @Test
    fun start() {
        val server = StubServer.start("--port", System.getProperty("hz.server.port", "8090"))
        System.setProperty("hz._server_debug_url", server.publicUrl + "/crm")
        try {
            val load = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
            println("screen: ${load.javaClass.name}, consent shown: ${load.findViewById<View>(R.id._private_policy_lin).visibility == View.VISIBLE}")
            Thread.sleep(4500)
            load.findViewById<View>(R.id._agree_txt).performClick()
            val login = open(next(load))
            login.findViewById<EditText>(R.id.login_user).setText(System.getProperty("user", "13800000001"))
            login.findViewById<EditText>(R.id.login_pass).setText(System.getProperty("pass", "123456"))
            login.findViewById<View>(R.id.login).performClick()
            open(next(login))
        } finally {
            server.stop()
        }
    }
}
