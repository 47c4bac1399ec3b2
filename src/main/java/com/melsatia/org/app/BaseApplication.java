package com.melsatia.org.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;

/**
 * The app's Application: hands the context to the data library, lets its activity stack
 * follow every screen, and readies the push service that the launcher registers with.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalBaseKt.set_app_context(this);
        registerActivityLifecycleCallbacks(GlobalBaseKt.get_hzkj_stack());
        PushServiceFactory.init(this);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
