package start

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.util.NetWorkUtils
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Steps.open
import start.Steps.page
import stubserver.StubServer
import java.net.URL

/** What the tests of the older com.melsatia.org screens share, beside Steps. */
object OlderScreens {

    /** Logs in and opens the main screen, which hands the session to the older screens (CommonUtil.userInfo). */
    fun main(): Activity = open(Steps.login())

    /**
     * The stand-in server at the CRM base that NetWorkUtils read once, when it loaded: a server of an
     * earlier test of this run leaves its port there, and this one takes that port.
     */
    fun crm_server(): StubServer {
        val server = Steps.server()
        val port = URL(NetWorkUtils.req_url).port
        if (port == server.port) return server
        server.stop()
        return StubServer.start("--port", port.toString(), "--ws-port", "0").also { System.setProperty("hz._server_debug_url", it.publicUrl + "/crm") }
    }

    /** The web page of [screen]'s fragment [fragment]: its address starts with [address] on the first kindergarten, and the server answers it. */
    fun web_page(server: StubServer, screen: FragmentActivity, fragment: Int, address: String) {
        val web = (screen.supportFragmentManager.findFragmentById(fragment) as WebFragment)._web_view
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(server.publicUrl + "/k/1" + address))
        assertTrue(web.page().contains(address.substringBefore("?")))
    }

    /** The view of row [index] (after the list's headers), once the list is laid out. */
    fun ListView.row(index: Int): View? {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return getChildAt(index + headerViewsCount - firstVisiblePosition)
    }

    /** Turns the wheels of the picker shown last ([turn] gets them in order) and submits it (its [submit] button). */
    fun pick(submit: String = "确定", turn: (List<NumberPicker>) -> Unit = {}) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val views = ArrayList<View>().also { root.findViewsWithText(it, submit, View.FIND_VIEWS_WITH_TEXT) }
        turn(wheels(root))
        (views.first { it is TextView }).performClick()
    }

    private fun wheels(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> listOf()
    }
}
