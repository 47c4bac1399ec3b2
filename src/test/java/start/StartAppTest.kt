/*
 * Drives the app's launch under Robolectric against a local StubServer and prints what each screen
 * shows, with no assertions. start() builds the launch screen and taps its agree button, then
 * follows each started intent: next() waits for the intent and open() builds its screen. Login
 * takes the user and pass system properties, falling back to fixed values. Every wait idles the
 * main looper between short real-time sleeps, so work the app posts there gets run. The server
 * stops in finally, however the test ends.
 */
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.org.dh.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Starts the stand-in server, then the launcher as a user would: splash and consent, login, main screen. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    /**
     * Checks up to 400 rounds, 25 ms apart (about 10 s of sleep), for the next activity that
     * [from] started; null when none starts in that time.
     */
    private fun next(from: Activity): Intent? {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        return null
    }

    private fun open(intent: Intent): Activity {
        // laid out before it resumes, as a device lays out a screen before any answer from the network
        // reaches it (MainActivity's tabs exist only once its pager is laid out)
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .create().start().postCreate(null).visible().resume().get()
        println("screen: ${activity.javaClass.name}")
        return activity
    }

    @Test
    fun start() {
        // The port comes from the hz.server.port property, 8090 when it is unset.
        val server = StubServer.start("--port", System.getProperty("hz.server.port", "8090"))
        // This points the app's CRM setting at the server's /crm path, before any screen is built.
        System.setProperty("hz._server_debug_url", server.publicUrl + "/crm")
        try {
            val load = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
            println("screen: ${load.javaClass.name}, consent shown: ${load.findViewById<View>(R.id._private_policy_lin).visibility == View.VISIBLE}")
            Thread.sleep(4500)
            load.findViewById<View>(R.id._agree_txt).performClick()
            val login = open(next(load)!!)
            login.findViewById<EditText>(R.id.login_user).setText(System.getProperty("user", "13800000001"))
            login.findViewById<EditText>(R.id.login_pass).setText(System.getProperty("pass", "123456"))
            login.findViewById<View>(R.id.login).performClick()
            // If login starts nothing within next()'s wait, the test prints the latest toast,
            // which may be null, and ends without failing.
            val main = next(login)
            if (main == null) {
                println("screen: still ${login.javaClass.name}, message: ${ShadowToast.getTextOfLatestToast()}")
                return
            }
            val home = open(main)
            var functions = 0
            var title: CharSequence? = null
            // Waits up to 200 rounds of 25 ms until the home menu list has at least one item and
            // the title is non-empty. Either way, the last values read are printed: 0 and null
            // when those views are absent.
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                functions = home.findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler)?.adapter?.itemCount ?: 0
                title = home.findViewById<TextView>(R.id._fragment_main_home_title)?.text
                if (functions > 0 && !title.isNullOrEmpty()) break
                Thread.sleep(25)
            }
            println("home tab: $title, $functions functions from the server")
        } finally {
            server.stop()
        }
    }
}
