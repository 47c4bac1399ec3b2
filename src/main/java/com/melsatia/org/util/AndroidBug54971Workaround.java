/*
 * Keeps a given view's height in step with the window's visible area. A global layout listener
 * recomputes the visible height on every layout pass. Only when that height changes does it set
 * the view's height to the visible height plus the px50 dimension and request a new layout.
 * assistActivity creates an instance that stays alive only through the listener registered on the
 * view tree.
 */
package com.melsatia.org.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.melsatia.org.dh.R;

public class AndroidBug54971Workaround {

    private View mViewObserved;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View viewObserved) {
        new AndroidBug54971Workaround(viewObserved);
    }

    private AndroidBug54971Workaround(View viewObserved) {
        mViewObserved = viewObserved;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(

                // 监听 视图 VIEW 变化
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resetLayoutByUsableHeight(computeUsableHeight());
                    }
                });

        // Captured after the listener is registered. The listener runs on a later layout pass, by
        // which time this field is set.
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    private void resetLayoutByUsableHeight(int usableHeightNow) {

        // 如果现在的 可见区域 和储存的 可见区域的 高度不一样
        if (usableHeightNow != usableHeightPrevious) {
            // If the visible frame is 1800 px tall and px50 resolves to d pixels, the view height
            // becomes 1800 + d. The float dimension is truncated by the cast.
            frameLayoutParams.height = (int) (usableHeightNow + mViewObserved.getResources().getDimension(R.dimen.px50));

            // 重绘被监听视图的布局
            mViewObserved.requestLayout();
            // 储存的 可见区域的 高度 = 现在的 可见区域
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mViewObserved.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);

    }

    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always applies a
     * height.
     */
    private int usableHeightPrevious;
}
