package com.melsatia.org.common.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings kept on the device.
 */
public class DemoModel {
    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    /** Whether the other side sees "typing" while a message is written; off unless set. */
    public boolean isShowMsgTyping() {
        return preferences.getBoolean("show_msg_typing", false);
    }
}
