package start

import android.app.Activity
import android.view.View
import com.melsatia.kotlin.main.util.MenuUtil
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** What the garden-management tests share: a menu code's screen, the toast a step ends with. */
object GardenSteps {

    /** The screen the home menu's [code] opens (MenuUtil._menu_go), laid out. */
    fun <A : Activity> menu(code: String): A {
        MenuUtil()._menu_go(Robolectric.buildActivity(Activity::class.java).setup().get(), code, code, "0", "0", null)
        return Steps.open(Steps.started()!!)
    }

    /** Clicks [view], then waits for the toast [text]. */
    fun toast(view: View?, text: String): String? {
        ShadowToast.reset()
        view!!.performClick()
        return Steps.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }
    }
}
