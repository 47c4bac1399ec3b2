// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils): sizes given in design pixels are scaled
// by screen size / design size. The design size comes from the manifest meta-data design_width and
// design_height; without them the design is the screen itself and nothing changes.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static int designWidth, designHeight;
    private static boolean read;
    // views already scaled, so a view bound again is not scaled twice
    private static final Set<View> sized = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> spaced = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void init(Context context) {
        if (read) return;
        read = true;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Without design_width and design_height meta-data the design size stays 0, so both
            // size methods return their input unchanged. The AutoLayout library's config throws
            // when that meta-data is missing.
            if (meta != null) {
                designWidth = meta.getInt("design_width");
                designHeight = meta.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static int getPercentWidthSize(int val) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return designWidth > 0 ? (int) ((long) val * dm.widthPixels / designWidth) : val;
    }

    public static int getPercentHeightSize(int val) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return designHeight > 0 ? (int) ((long) val * dm.heightPixels / designHeight) : val;
    }

    public static void autoSize(View view) {
        init(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !sized.add(view)) return;
        if (lp.width > 0) lp.width = getPercentWidthSize(lp.width);
        if (lp.height > 0) lp.height = getPercentHeightSize(lp.height);
    }

    public static void auto(View view) {
        autoSize(view);
        if (!spaced.add(view)) return;
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(getPercentWidthSize(lp.leftMargin), getPercentHeightSize(lp.topMargin),
                    getPercentWidthSize(lp.rightMargin), getPercentHeightSize(lp.bottomMargin));
        }
    }
}
