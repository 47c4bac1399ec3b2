/*
 * Sets a GestureDetector as the image view's touch listener and reports confirmed single taps to
 * an optional listener as fractions of the view's width and height.
 */
package com.melsatia.org.util.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Hears taps on a shown picture: the listener gets where, as fractions of the picture's size. */
public class PhotoViewAttacher {
    private OnPhotoTapListener onPhotoTapListener;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(final ImageView imageView) {
        final GestureDetector taps = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the touch listener return true, so the view keeps
                // delivering the rest of the gesture and a tap can be confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener == null) return false;
                // A tap at (150, 50) on a 300x200 view gives (0.5, 0.25); Math.max(1, ...) keeps a
                // zero-size view from dividing by zero.
                onPhotoTapListener.onPhotoTap(imageView, e.getX() / Math.max(1, imageView.getWidth()), e.getY() / Math.max(1, imageView.getHeight()));
                return true;
            }
        });
        // Replaces any earlier touch listener on the view, and events this consumes do not reach
        // the view's own onTouchEvent.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return taps.onTouchEvent(event);
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        // The listener is read at tap time, so it can be set or changed after construction.
        onPhotoTapListener = listener;
    }
}
