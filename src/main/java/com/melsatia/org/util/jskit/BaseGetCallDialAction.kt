/*
 * On the UI thread, picks one activity from the HzkjJSMethod and opens the dialer with outer.phone
 * filled in.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * 拨打电话 actoion
 *
 * 主线程执行
 *
 * @see BaseGetCallAction
 */
internal class BaseGetCallDialAction(val outer: BaseGetCallAction) : (HzkjJSMethod) -> Unit {
    override fun invoke(it: HzkjJSMethod) {
        var _activity: Activity? = null

        // Fields are tried in this fixed order and the first non-null one wins, so a later screen
        // is used only when all earlier ones are null.
        if (outer.outer._activity_state_main_activity != null) {
            _activity = outer.outer._activity_state_main_activity

        } else if (outer.outer._activity_state_class_activity != null) {
            _activity = outer.outer._activity_state_class_activity

        } else if (outer.outer._activity_state_iscard_activity != null) {
            _activity = outer.outer._activity_state_iscard_activity

        } else if (outer.outer._activity_state_report_activity != null) {
            _activity = outer.outer._activity_state_report_activity

        } else if (outer.outer._activity_temperature_record_list_activity != null) {
            _activity = outer.outer._activity_temperature_record_list_activity

        } else if (outer.outer._activity_temperature_screen_info_activity != null) {
            _activity = outer.outer._activity_temperature_screen_info_activity
        }

        // If none of the six screens is set, nothing happens and the number is dropped.
        if (_activity != null) {

            //实例化Intent
            val intent = Intent(Intent.ACTION_DIAL)
            //数据
            val data = Uri.parse("tel:" + outer.phone)
            // ACTION_DIAL only shows the dialer with the number filled in, so phone 123 gives
            // tel:123; the new-task flag starts the dialer as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            //设置数据
            intent.data = data
            //开始activity
            _activity.startActivity(intent)
        }

    }
}
