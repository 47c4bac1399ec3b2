// Stand-in for Aliyun push's MessageReceiver (com.alibaba.sdk.android.push): the SDK hands a tapped
// notification to the app's receiver as a broadcast with its title, summary and extras (a JSON map).
// No push cloud is reached here, so nothing sends it by itself.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alibaba.push2.action.NOTIFICATION_OPENED".equals(intent.getAction()))
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), intent.getStringExtra("extraMap"));
    }

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);
}
