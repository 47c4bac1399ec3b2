/*
 * A Dialog whose onCreate sizes its window to 70% of the screen width with wrapped height and
 * turns off cancelling by back key or outside touch. init inflates the layout named by the static
 * layoutId, sets it as content and shows the dialog; once shown, the dialog_bg view is made
 * visible and slid in from the bottom. dismiss goes through only while the static tmpContext is
 * set and its Activity is not finishing. layoutId and tmpContext are static, so every instance
 * shares them; init reads layoutId, and dismiss reads tmpContext.
 */
package com.melsatia.kotlin.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.example.dialogtest.BaseEffects;
import com.example.dialogtest.Effectstype;
import com.melsatia.org.dh.R;
import com.zhy.autolayout.utils.AutoUtils;

public class RelativeDialogBuilder extends Dialog implements DialogInterface {
    protected View dialogBg;
    protected View mDialogView;
    /**
     * Shared by all instances; dismiss casts it to Activity, so it must hold an Activity, and
     * while it is null dismiss does nothing.
     */
    protected static Context tmpContext;
    /**
     * Layout resource inflated by init; set it before calling init, since all instances read the
     * same value.
     */
    protected static int layoutId;
    private Effectstype type = null;
    /**
     * Animation length in milliseconds; -1 keeps the animator's own duration.
     */
    private int mDuration = 300;
    private boolean isCancelable = true;

    public RelativeDialogBuilder(Context context) {
        super(context);
    }

    public RelativeDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度的70%
        int width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.7);
        // For example, a 1080 px wide display gives (int) 756.0 = 756 px.
        mParams.width = width;
        getWindow().setAttributes(mParams);
        // After this, only an explicit dismiss closes the dialog.
        setCancelable(false);
    }


    /**
     * The show listener is registered before show() so the very first onShow runs the animation;
     * the layout must contain a view with id dialog_bg, because onShow uses it.
     */
    protected void init(Context context) {
        mDialogView = View.inflate(context, layoutId, null);
        AutoUtils.autoSize(mDialogView);
        dialogBg = mDialogView.findViewById(R.id.dialog_bg);
        setContentView(mDialogView);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The background is made visible before the slide so the animated view can be
                // seen.
                dialogBg.setVisibility(View.VISIBLE);
                type = Effectstype.SlideBottom;
                start(type);
            }
        });
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        // Other negative values are used by magnitude, so -200 animates for 200 ms.
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(dialogBg);
    }


    @Override
    public void dismiss() {
        if (tmpContext != null && !((Activity) tmpContext).isFinishing()) {
            super.dismiss();
        }
    }
}
