/*
 * Extends PopupWindow so that showing it at a location sets the host activity's window alpha to
 * showAlpha, and dismissing it puts the alpha back to 1. The popup is sized to wrap its content,
 * has a transparent background and does not take focus.
 */
package com.melsatia.org.util.voice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A popup that dims the screen behind it to the given alpha while it shows. */
public class BasePopupWindow extends PopupWindow {

    private final Context context;
    /**
     * The default of 1 leaves the screen undimmed; 0.5, for example, halves the activity's opacity
     * while the popup shows. Only showAtLocation applies this value.
     */
    private float showAlpha = 1f;

    public BasePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
    }

    public void setShowAlpha(float alpha) {
        this.showAlpha = alpha;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(showAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // A context that is not an activity has no window to dim, so nothing changes.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
