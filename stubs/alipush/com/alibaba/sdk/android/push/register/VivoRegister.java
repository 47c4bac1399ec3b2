// Stand-in for Aliyun push's VivoRegister (com.alibaba.sdk.android.push.register): the Vivo channel exists only on
// Vivo devices and needs the maker's push service, which cannot be reached here; it is left unregistered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.w("VivoRegister", "the Vivo push service cannot be reached: channel not registered");
    }
}
