package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the tests of the menu's screens share: the screen a menu code opens, a dialog's button, a post to the server, a web screen's page, its script bridge. */
object MenuSteps {

    /** Logs in, opens the main screen and has the home menu's [code] open its screen; that screen's intent. */
    fun menu(code: String): Intent {
        val main = Steps.open<Activity>(Steps.login())
        while (Steps.started() != null) Unit
        MenuUtil()._menu_go(main, code, "", "", "0", null)
        return Steps.started()!!
    }

    fun FragmentActivity.page(): WebView =
            (supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment) as WebFragment)._web_view

    /** The address the screen's page was loaded from. */
    fun FragmentActivity.url(): String = shadowOf(page()).lastLoadedUrl

    /** The object the page's scripts call as "hzkj_js". */
    fun FragmentActivity.bridge(): HzkjJSMethod = shadowOf(page()).getJavascriptInterface("hzkj_js") as HzkjJSMethod

    /** Posts a form to the stand-in server as another client of it would; the answer. */
    fun StubServer.post(path: String, vararg form: Pair<String, Any>): String {
        val post = URL(publicUrl + path).openConnection() as HttpURLConnection
        post.doOutput = true
        post.outputStream.use { out -> out.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        return post.inputStream.bufferedReader().readText()
    }

    /** The page the stand-in server answers the screen's address with. */
    fun FragmentActivity.served(): String = URL(url()).readText()

    /** Taps the view showing [text] in the dialog shown last (a picker's 确定). */
    fun tap(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }
}
