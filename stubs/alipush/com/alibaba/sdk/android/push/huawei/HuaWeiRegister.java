// Stand-in for Aliyun push's HuaWeiRegister (com.alibaba.sdk.android.push.huawei): the Huawei channel exists only on
// Huawei devices and needs the maker's push service, which cannot be reached here; it is left unregistered.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) return;
        Log.w("HuaWeiRegister", "the Huawei push service cannot be reached: channel not registered");
    }
}
