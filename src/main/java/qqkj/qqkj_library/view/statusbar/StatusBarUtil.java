/*
 * Changes the status bar of the activity given to getIns through its window flags and colour.
 */
package qqkj.qqkj_library.view.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar, or lets the screen draw under it. Called before or after setContentView. */
public class StatusBarUtil {

    private final Activity activity;

    private StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil getIns(Activity activity) {
        return new StatusBarUtil(activity);
    }

    public void set_status_bar_translucent() {
        Window window = activity.getWindow();
        // The translucent flag would draw a system scrim over the bar, so it is cleared before the
        // bar is made fully transparent; the layout flags then let content extend under it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public void set_status_bar_color(int color) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
