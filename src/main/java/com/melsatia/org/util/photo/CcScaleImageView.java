package com.melsatia.org.util.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image of the picture viewers, scaled to fit the screen. */
public class CcScaleImageView extends ImageView {

    public CcScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
