package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsatia.kotlin.main.util.MenuUtil
import org.robolectric.shadows.ShadowDialog

/** What the tests of the menu's screens share: the screen a menu code opens from the main screen, a picker's button. */
object MenuSteps {

    /** Logs in, opens the main screen and has the home menu's [code] open its screen; that screen's intent. */
    fun menu(code: String): Intent {
        val main = Steps.open<Activity>(Steps.login())
        while (Steps.started() != null) Unit
        MenuUtil()._menu_go(main, code, "", "", "0", null)
        return Steps.started()!!
    }

    /** Taps the view showing [text] in the dialog shown last (a picker's 确定). */
    fun tap(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }
}
