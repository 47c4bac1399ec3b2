// Stand-in for the NiftyDialogEffects-style Effectstype (com.example.dialogtest): the effect the app
// uses, SlideBottom, sliding the view up from below while it fades in.
package com.example.dialogtest;

import android.animation.ObjectAnimator;
import android.view.View;

public enum Effectstype {
    SlideBottom {
        @Override
        public BaseEffects getAnimator() {
            return new BaseEffects() {
                @Override
                protected void setupAnimation(View view) {
                    mAnimatorSet.playTogether(
                            ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
                }
            };
        }
    };

    public abstract BaseEffects getAnimator();
}
