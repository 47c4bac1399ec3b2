package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** What the job tests share: the stand-in server, the login screen's own login, the main looper. */
object Steps {

    /** The stand-in server on a free port, the app's CRM setting pointed at it. */
    fun server(): StubServer = StubServer.start("--port", "0").also { System.setProperty("hz._server_debug_url", it.publicUrl + "/crm") }

    /** Idles the main looper until [until] gives something (30 s at most, for a machine under load). */
    fun <T> await(until: () -> T?): T? {
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            until()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The screen an intent names, laid out before it resumes, as a device lays out a screen before an answer reaches it. */
    fun <A : Activity> open(intent: Intent): A = controller<A>(intent).get()

    /** The same, with its controller to pause and resume it. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> controller(intent: Intent): ActivityController<A> =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent)
                    .create().start().postCreate(null).visible().resume()

    fun <A : Activity> open(screen: Class<A>, vararg extras: Pair<String, String>): A =
            open(Intent(RuntimeEnvironment.getApplication(), screen).apply { extras.forEach { putExtra(it.first, it.second) } })

    /** Logs in on the login screen, which caches the user, kindergarten and branch; the intent of the main screen. */
    fun login(account: String = "13800000001", password: String = "123456"): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user).setText(account)
        login.findViewById<EditText>(R.id.login_pass).setText(password)
        login.findViewById<View>(R.id.login).performClick()
        // an earlier screen's start may still be listed: the main screen's is awaited
        return await { shadowOf(login).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }!!
    }

    /** [text], once the latest toast shows it (null if it never does). */
    fun toast(text: String): String? = await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    /** The words the controls [ids] of this screen show (a button's text, a row's label), once each is laid out with a height to tap. */
    fun Activity.words(vararg ids: Int): List<String?>? = await {
        ids.map { id -> findViewById<View>(id).let { v -> ((v as? TextView) ?: (v as ViewGroup).getChildAt(0) as TextView).text.toString().takeIf { v.height > 0 } } }.takeIf { null !in it }
    }

    /** The next screen the app started. */
    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The view of row [index], once the list is measured and laid out (again, after its rows change). */
    fun RecyclerView.row(index: Int): View? {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(index)?.itemView
    }

    /** Scrolls to the last row and pulls [pull] up there, as a user asks for the next page. */
    fun RecyclerView.pullUpAtEnd(pull: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the refresh spinner closes
        scrollToPosition(adapter!!.itemCount - 1)
        row(adapter!!.itemCount - 1)
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1400f, MotionEvent.ACTION_UP to 1300f))
            pull.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 500f, y, 0))
    }

    /** Posts a form to the stand-in server at [path] (below its address), as another client would; the answer. */
    fun StubServer.post(path: String, vararg params: Pair<String, Any?>): JSONObject {
        val post = URL(publicUrl + path).openConnection() as HttpURLConnection
        post.doOutput = true
        post.outputStream.use { out -> out.write(params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }.toByteArray()) }
        return JSONObject(post.inputStream.bufferedReader().readText())
    }

    /** The page the web screen's view loaded, as the stand-in server serves it. */
    fun WebView.page(): String = URL(URI(shadowOf(this).lastLoadedUrl).toASCIIString()).readText()
}
