package start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melsatia.kotlin.main.util.MenuUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** How the job tests reach a screen: the main screen's menu, and a screen drawn as a device draws it. */
object Screens {

    /** On the main screen [main] (the intent the login gives), the function [code] chosen as its menu does; the screen it starts. */
    fun menu(main: Intent, code: String, name: String = "", other: String = ""): Intent {
        val home = Steps.open<Activity>(main)
        while (Steps.started() != null) Unit
        MenuUtil()._menu_go(home, code, name, "", "0", other)
        return Steps.started()!!
    }

    /**
     * The screen [intent] names, shown and drawn as soon as it is made, as a device draws it before an answer of the
     * network reaches it: the pages of its pager exist when their lists arrive.
     */
    fun <A : Activity> drawn(intent: Intent): A = shown<A>(intent).get()

    /** The same, with its controller; made again from the state [saved] when given, as the system makes a screen again. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> shown(intent: Intent, saved: Bundle? = null): ActivityController<A> {
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).create(saved)
        // the window added and its first drawing run at once, with no answer handled on the way
        val decor = screen.get().window.decorView
        ReflectionHelpers.setField(screen.get(), "mDecor", decor)
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, screen.get(), "makeVisible")
        ReflectionHelpers.callInstanceMethod<Any>(decor.parent, "doTraversal")
        screen.start()
        if (saved != null) screen.restoreInstanceState(saved)
        return screen.postCreate(saved).visible().resume()
    }

    fun <A : Activity> drawn(screen: Class<A>): A = drawn(Intent(RuntimeEnvironment.getApplication(), screen))
}
