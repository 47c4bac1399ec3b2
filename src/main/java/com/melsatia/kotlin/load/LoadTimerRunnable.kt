/*
 * Performs one countdown tick on the UI thread and decrements LoadActivity._time. At zero it
 * enables the agree button, restores its label and colour, and cancels the timer. Before zero it
 * keeps the button disabled and grey, showing the remaining seconds, for example "3S".
 */
package com.melsatia.kotlin.load

import android.graphics.Color
import android.widget.TextView
import com.melsatia.org.dh.R

class LoadTimerRunnable(private val task: LoadTimerTask) : Runnable {
    override fun run() {
        task.activity._time--
        if (task.activity._time == 0) {
            task.activity.findViewById<TextView>(R.id._agree_txt).setText("同意")
            task.activity.findViewById<TextView>(R.id._agree_txt).isEnabled = true
            task.activity.findViewById<TextView>(R.id._agree_txt).setBackgroundColor(Color.parseColor("#3ba57e"))
            // Cancelling the timer stops any further ticks, so _time stays at 0 and never goes
            // negative.
            task.activity._timer?.cancel()
        } else {
            task.activity.findViewById<TextView>(R.id._agree_txt).isEnabled = false
            task.activity.findViewById<TextView>(R.id._agree_txt).setText("${task.activity._time}S")
            task.activity.findViewById<TextView>(R.id._agree_txt).setBackgroundColor(Color.LTGRAY)
        }
    }
}
