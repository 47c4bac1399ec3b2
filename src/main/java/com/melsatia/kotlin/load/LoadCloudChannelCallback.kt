/*
 * Handles the result of cloud push registration. On success it stores the device id as the global
 * push token and broadcasts "_main_insert_ali_push_token" to announce it. After one second it
 * posts LoadCloudChannelSuccessRunnable to register the vendor channels. On failure it only logs,
 * and the vendor channels are not registered.
 */
package com.melsatia.kotlin.load

import android.content.Intent
import android.util.Log
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import hzkj.hzkj_data_library.base.global._ali_token
import hzkj.hzkj_data_library.base.global._set_ali_token

class LoadCloudChannelCallback(val activity: LoadActivity, private val pushService: CloudPushService) : CommonCallback {
    override fun onSuccess(response: String) {
        Log.e("cloudchannel", "response:$response")
        //保存推送token
        _ali_token = pushService.deviceId
        _set_ali_token(_ali_token)
        //发送广播：对外保存推送应用token
        activity.sendBroadcast(Intent("_main_insert_ali_push_token"))
        Log.e("cloudchannel", "init cloudchannel success" + _ali_token)

        android.os.Handler().postDelayed(LoadCloudChannelSuccessRunnable(this@LoadCloudChannelCallback), 1000)
    }

    override fun onFailed(errorCode: String, errorMessage: String) {
        Log.e("cloudchannel", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
