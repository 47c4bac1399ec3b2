/*
 * Tracks live activities in creation order through the activity lifecycle callbacks: each one is
 * added when created and removed when destroyed. The finish methods close all of them, or all but
 * the newest. Only the create and destroy callbacks change the list.
 */
package hzkj.hzkj_data_library.base.global

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The open activities, oldest first; the app's Application registers it as its activity
 * lifecycle callbacks (and sets _app_context) in onCreate.
 */
object HzkjStack : Application.ActivityLifecycleCallbacks {
    /**
     * The list is in creation order, so its last element is the most recently created activity
     * that has not yet been destroyed.
     */
    private val _activities = ArrayList<Activity>()

    fun _finish_all_activity() {
        // Iterates over a copy, so removals made by onActivityDestroyed during the loop cannot
        // disturb the iteration. An empty list does nothing.
        ArrayList(_activities).forEach { it.finish() }
    }

    //除了当前界面都关闭
    fun _finish_all_other_activity() {
        // dropLast(1) spares the newest created activity. With a single entry, or none, nothing is
        // finished.
        ArrayList(_activities).dropLast(1).forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        _activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        _activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
