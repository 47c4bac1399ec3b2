/*
 * Clips each draw of the image to the circle centred in the view, with a radius of half the
 * smaller side, so a non-square view shows a round picture.
 */
package com.melsatia.org.util.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round picture (heads): the image is clipped to the largest circle of the view.
 */
public class CcCircleImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public CcCircleImageView(Context context) {
        super(context);
    }

    public CcCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The path is rebuilt on every draw so size changes count: a 200x100 view gets a circle of
        // radius 50 centred at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the circular clip from reaching anything drawn after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
