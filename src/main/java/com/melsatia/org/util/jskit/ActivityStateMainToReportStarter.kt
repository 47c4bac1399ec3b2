/*
 * Runs on the UI thread and opens ActivityStateReportWebActivity from an activity-state screen
 * held by the shared HzkjJSMethod, forwarding the date, class id and field id as extras.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import com.melsatia.kotlin.activitystate.web.ActivityStateReportWebActivity
import org.jetbrains.anko.startActivity

/**
 * Opens the report page from the first activity-state screen that is currently attached.
 */
internal class ActivityStateMainToReportStarter(private var outer: ActivityStateMainToReportAsync) : (HzkjJSMethod)->Unit{

    override fun invoke(it: HzkjJSMethod) {
        var mainActive: Activity? = null
        // Screens are tried in fixed order: main, class, iscard, then report. For example, with
        // main and class null but report set, the report screen opens another report page.
        if (outer.method._activity_state_main_activity != null) {
            mainActive = outer.method._activity_state_main_activity
        } else if (outer.method._activity_state_class_activity != null) {
            mainActive = outer.method._activity_state_class_activity
        } else if (outer.method._activity_state_iscard_activity != null) {
            mainActive = outer.method._activity_state_iscard_activity
        } else if (outer.method._activity_state_report_activity != null) {
            mainActive = outer.method._activity_state_report_activity
        }
        // If none of the four references is set, the request is dropped silently.
        if (mainActive != null) {
            mainActive.startActivity<ActivityStateReportWebActivity>(
                    "_date" to outer.date,
                    "_class_id" to outer.classId,
                    "_field_id" to outer.fieldId
            )
        }
    }
}
