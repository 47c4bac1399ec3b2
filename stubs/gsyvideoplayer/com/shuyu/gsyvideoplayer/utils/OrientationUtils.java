// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils): while enabled, turning
// the device turns the activity between portrait and landscape; resolveByClick turns it by hand.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean landscape;

    /**
     * The player argument goes unused in this stub, whereas the library's OrientationUtils keeps
     * it and works on it as the screen turns.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) return;
                if ((rotation >= 300 || rotation <= 30) && landscape) turn(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else if (rotation >= 240 && rotation <= 300 && !landscape) turn(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else if (rotation >= 60 && rotation <= 120 && !landscape) turn(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        };
        listener.enable();
    }

    private void turn(boolean landscape, int orientation) {
        this.landscape = landscape;
        activity.setRequestedOrientation(orientation);
    }

    public void setEnable(boolean enable) {
        if (enable) listener.enable();
        else listener.disable();
    }

    public void resolveByClick() {
        if (landscape) turn(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else turn(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // back to portrait; the delay to wait for the turn, 0 when it was portrait already
    public int backToProtVideo() {
        if (!landscape) return 0;
        turn(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }

    public void releaseListener() {
        listener.disable();
    }
}
