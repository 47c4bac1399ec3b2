/*
 * On each broadcast it receives, creates a WeChat SDK API handle for the given context and
 * registers this app's id with it.
 */
package com.melsatia.org.dh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

    }
}
