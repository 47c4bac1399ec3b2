/*
 * Contract for passing touch events, asking whether scaling is in progress, and setting a
 * listener.
 */
package com.melsatia.org.util.photo;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
