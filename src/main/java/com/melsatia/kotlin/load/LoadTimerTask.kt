/*
 * Moves each tick from the Timer's background thread onto the activity's UI thread.
 */
package com.melsatia.kotlin.load

import java.util.TimerTask

/*
* 计时器任务：在主线程刷新同意按钮
* */
class LoadTimerTask(val activity: LoadActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(LoadTimerRunnable(this))
    }
}
