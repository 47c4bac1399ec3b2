package start

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Steps.await
import start.Steps.started
import java.io.File
import java.time.Duration

/** What the form tests share: the menu, the pickers and dialogs a user answers, the message shown. */
object Forms {

    /** The screen the home menu's [code] starts. */
    fun menu(code: String, name: String = ""): Intent {
        MenuUtil()._menu_go(Robolectric.buildActivity(Activity::class.java).setup().get(), code, name, "1", "0", null)
        return started()!!
    }

    private inline fun <reified D : Dialog> shown(): D = await { (ShadowDialog.getLatestDialog() as? D)?.takeIf { it.isShowing } }!!

    /** Taps [row], which asks for a day, and takes the day offered (today); with [time], the time offered too. */
    fun today(row: View, time: Boolean = false) {
        row.performClick()
        shown<DatePickerDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        if (time) shown<TimePickerDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [row], which asks for a time on wheels, and takes today at [hour]:00. */
    fun clock(row: View, hour: Int) {
        row.performClick()
        val wheels = shown<Dialog>().window!!.decorView.all().filterIsInstance<NumberPicker>()
        wheels[3].value = hour
        wheels[4].value = 0
        shown<Dialog>().window!!.decorView.all().first { it is TextView && it.text == "确定" }.performClick()
    }

    /** The page a web screen shows. */
    fun web(screen: Activity): WebView = screen.window.decorView.all().first { it is WebView } as WebView

    /** The script bridge the page of a web screen calls. */
    fun bridge(screen: Activity) = shadowOf(web(screen)).getJavascriptInterface("hzkj_js") as HzkjJSMethod

    /** Picks [file] in the gallery that [screen] opened. */
    fun picked(screen: Activity, file: File) {
        val pick = await { generateSequence { shadowOf(screen).nextStartedActivityForResult }.firstOrNull { it.requestCode == 188 } }!!
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = file.path })))
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Confirms the dialog asking 确定/取消. */
    fun confirm() = shown<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** Two seconds pass: a pulled list's spinner closes, so the list can be pulled again. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The next message shown (a toast), which is then cleared. */
    fun toast(): String? = await { ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() } }.also { ShadowToast.reset() }
}
