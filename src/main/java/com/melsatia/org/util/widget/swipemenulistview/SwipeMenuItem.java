/*
 * A plain holder for the look of one menu button, read field by field by SwipeMenuListView. The
 * context passed in is not kept.
 */
package com.melsatia.org.util.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu. */
public class SwipeMenuItem {
    String title;
    Drawable background;
    /**
     * width and titleSize are in pixels, so a width left at 0 gives the button no room. A
     * titleColor left at 0 is fully transparent.
     */
    int width, titleSize, titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
