// Stand-in for Aliyun push's MiPushRegister (com.alibaba.sdk.android.push.register): the Xiaomi channel exists only on
// Xiaomi devices and needs the maker's push service, which cannot be reached here; it is left unregistered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.w("MiPushRegister", "the Xiaomi push service cannot be reached: channel not registered");
    }
}
