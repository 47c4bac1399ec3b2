/*
 * Runs once cloud push registration has succeeded and registers each device-vendor push channel.
 * It reaches the Context each register call needs through the LoadActivity held by the callback.
 */
package com.melsatia.kotlin.load

import android.util.Log
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister

/*
* 阿里云推送初始化成功过后需要注册各个品牌的通道推送
* */
class LoadCloudChannelSuccessRunnable(private val callback: LoadCloudChannelCallback) : Runnable {
    override fun run() {
        //小米推送
        MiPushRegister.register(callback.activity, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
        //华为推送
        HuaWeiRegister.register(callback.activity.application)
        //VIVO推送
        VivoRegister.register(callback.activity.application)
        Log.e("vivo", "注册成功");
        //OPPO推送
        OppoRegister.register(callback.activity.application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }
}
