/*
 * Converts dp to whole pixels, rounded: 10 dp at density 1.5 gives 15.
 */
package com.melsatia.org.util.number;

import android.content.Context;

/**
 * Sizes
 */
public class UiTools {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
