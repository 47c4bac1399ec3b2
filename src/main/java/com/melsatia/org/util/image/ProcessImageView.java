/*
 * Draws the normal image, then, while progress is under 100, lays a translucent black band from
 * the top over the share still to upload and writes the percentage in the middle; 100, the
 * starting value, shows the plain image.
 */
package com.melsatia.org.util.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture being sent: the part not yet uploaded is shaded from the top, with the percentage in
 * the middle, until the progress reaches 100.
 */
public class ProcessImageView extends AppCompatImageView {
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.parseColor("#70000000"));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100, so 150 behaves as 100 and -5 as 0; postInvalidate lets
        // callers on any thread ask for a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100) return;
        // The band's height is the share not yet done: progress 30 on a 200 px tall view shades
        // from 0 to 140 px.
        canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, shade);
        // The text is centred horizontally on the middle and its baseline sits on the vertical
        // centre.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, text);
    }
}
