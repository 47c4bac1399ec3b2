package com.melsatia.org.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口: status bar
 */
public class WindowUtils {

    /** Lays the screen under a translucent status bar (on), or gives the status bar back (off). */
    public static void setTranslucentStatus(boolean on, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
