// Stand-in for the NiftyDialogEffects-style BaseEffects (com.example.dialogtest): an animation of a
// dialog's view, built by each effect and started on the view.
package com.example.dialogtest;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseEffects {
    protected long mDuration = 700;
    protected final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void start(View view) {
        view.setAlpha(1);
        view.setTranslationY(0);
        setupAnimation(view);
        mAnimatorSet.start();
    }
}
