// Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk). There is no
// push cloud here, so the service answers as on a device that cannot reach it: init gives the device
// its id (kept across launches), register always fails with a network error.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static final PushService service = new PushService();

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("alipush", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        service.deviceId = id;
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class PushService implements CloudPushService {
        String deviceId;

        @Override
        public void register(Context context, final CommonCallback callback) {
            final boolean inited = deviceId != null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!inited) callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init was not called");
                    else callback.onFailed("NETWORK_UNAVAILABLE", "the push server cannot be reached");
                }
            });
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
