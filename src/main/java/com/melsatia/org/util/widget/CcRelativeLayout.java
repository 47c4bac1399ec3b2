/*
 * A relative layout whose background becomes a state list: while pressed and enabled it shows a
 * translucent color, and otherwise the background it had when built. Each constructor stores the
 * context and then installs that selector, so press feedback needs no drawable resource.
 */
package com.melsatia.org.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoRelativeLayout;

public class CcRelativeLayout extends AutoRelativeLayout {
    private Context context;

    public CcRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initMyLiearLayout();
    }

    public CcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMyLiearLayout();
    }

    public CcRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initMyLiearLayout();
    }

    private void initMyLiearLayout() {
        // Runs after super(...), so getBackground returns any background applied from the XML
        // attributes; a later setBackground call replaces the whole selector and removes the press
        // feedback.
        this.setBackground(newSelector());
    }

    /**
     * 改变背景颜色亮度
     */
    private Drawable changeBrightnessBitmap(Bitmap bmp) {
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{1, 0, 0, 0, -0x43, 0, 1, 0, 0, -0x43, 0, 0, 1, 0, -0x43, 0, 0, 0, 1,
                0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp, 0, 0, paint);
        return new BitmapDrawable(bitmap);
    }

    /**
     * 点击按下颜色
     */
    private Drawable changeBrightnessColor() {

        // Shown in place of the original background while pressed, not drawn on top of it.
        return new ColorDrawable(Color.parseColor("#30808080"));
    }


    /**
     * 设置点击背景
     */
    private StateListDrawable newSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable cDrawable = this.getBackground();

        Drawable pDrawable = changeBrightnessColor();

        // StateListDrawable picks the first entry whose states all match, so this pressed entry
        // must come before the enabled-only one, which would otherwise also match a press.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, cDrawable);
        // The empty state set is the fallback, so a disabled layout still shows its original
        // background.
        stateListDrawable.addState(new int[]{}, cDrawable);
        return stateListDrawable;
    }
}
