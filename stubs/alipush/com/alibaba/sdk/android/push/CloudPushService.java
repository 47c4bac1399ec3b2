// Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push): registration and the
// device id the push cloud knows the device by.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
