/*
 * Runs on the UI thread and opens ActivityStateClassWebActivity from an activity-state screen held
 * by the shared HzkjJSMethod, passing the date and class id from ActivityStateMainToClassAsync.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import com.melsatia.kotlin.activitystate.web.ActivityStateClassWebActivity
import org.jetbrains.anko.startActivity

/**
 * Opens the class page from the first activity-state screen that is currently attached.
 */
internal class ActivityStateMainToClassStarter(private var outer: ActivityStateMainToClassAsync) : (HzkjJSMethod)->Unit{

    override fun invoke(it: HzkjJSMethod) {
        var mainActive: Activity? = null
        // Screens are tried in fixed order: main, class, iscard, then report, and the first
        // non-null one wins. For example, with main null and both class and report set, the class
        // screen launches the page.
        if (outer.method._activity_state_main_activity != null) {
            mainActive = outer.method._activity_state_main_activity
        } else if (outer.method._activity_state_class_activity != null) {
            mainActive = outer.method._activity_state_class_activity
        } else if (outer.method._activity_state_iscard_activity != null) {
            mainActive = outer.method._activity_state_iscard_activity
        } else if (outer.method._activity_state_report_activity != null) {
            mainActive = outer.method._activity_state_report_activity
        }
        // If none of the four references is set, nothing is launched and no error is raised.
        if (mainActive != null) {
            mainActive.startActivity<ActivityStateClassWebActivity>(
                    "_date" to outer.date,
                    "_class_id" to outer.classId
            )
        }
    }
}
