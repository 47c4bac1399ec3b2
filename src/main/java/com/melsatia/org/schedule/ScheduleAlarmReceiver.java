/*
 * Logs each alarm broadcast it receives and shows a short toast saying the alarm went off; it
 * keeps no state and does nothing else.
 */
package com.melsatia.org.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melsatia.org.util.L;

public class ScheduleAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "ScheduleAlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "onReceive");
        Toast.makeText(context,"闹钟响了",Toast.LENGTH_SHORT).show();

    }
}
