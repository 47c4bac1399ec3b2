package com.melsatia.org.app;

import android.app.Application;
import android.content.Context;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;

/**
 * The app's Application: hands the context to the data library and lets its activity stack
 * follow every screen.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalBaseKt.set_app_context(this);
        registerActivityLifecycleCallbacks(GlobalBaseKt.get_hzkj_stack());
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
