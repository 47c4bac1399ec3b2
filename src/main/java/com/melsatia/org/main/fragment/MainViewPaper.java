package com.melsatia.org.main.fragment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for the tab-driven pager (see the current one in util.homepager).
 */
public class MainViewPaper extends com.melsatia.kotlin.util.homepager.MainViewPaper {

    public MainViewPaper(Context context) {
        super(context);
    }

    public MainViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
