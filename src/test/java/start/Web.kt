package start

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** A web screen's page: the address it loaded, the script bridge its page calls, what the server answers there. */
object Web {
    private fun view(screen: FragmentActivity) = screen.supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment)!!.requireView() as WebView

    fun loaded(screen: FragmentActivity): String = shadowOf(view(screen)).lastLoadedUrl

    fun bridge(screen: FragmentActivity) = shadowOf(view(screen)).getJavascriptInterface("hzkj_js") as HzkjJSMethod

    fun page(url: String): String = (URL(url).openConnection() as HttpURLConnection).apply { setRequestProperty("Accept", "text/html") }
            .inputStream.bufferedReader().readText()
}
