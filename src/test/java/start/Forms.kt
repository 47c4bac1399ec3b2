package start

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melsatia.kotlin.main.util.MenuUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Steps.await
import start.Steps.started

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

    /** Confirms the dialog asking 确定/取消. */
    fun confirm() = shown<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** The next message shown (a toast), which is then cleared. */
    fun toast(): String? = await { ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() } }.also { ShadowToast.reset() }
}
