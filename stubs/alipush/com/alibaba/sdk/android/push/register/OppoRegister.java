// Stand-in for Aliyun push's OppoRegister (com.alibaba.sdk.android.push.register): the Oppo channel exists only on
// Oppo devices and needs the maker's push service, which cannot be reached here; it is left unregistered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.w("OppoRegister", "the Oppo push service cannot be reached: channel not registered");
    }
}
