/*
 * Resizes an activity's root content view so it follows the visible window area, such as when the
 * soft keyboard opens or closes. It must be called after the content view is set, because it takes
 * child 0 of the android.R.id.content FrameLayout. On each global layout it compares the visible
 * frame height with the root view height. It treats a gap larger than a quarter of the root height
 * as the keyboard being shown.
 */
package com.melsatia.org.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.melsatia.org.dh.R;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * Worked example with root height 2000 and visible height 1200: the difference is 800 > 500,
     * so the height becomes 1200 + d, where d is px50 in pixels. Root − difference is simply the
     * visible height. With visible height 1950 the difference is 50 ≤ 500, so the height is reset
     * to 2000. Work is skipped when the visible height has not changed since the last pass.
     */
    private void possiblyResizeChildOfContent() {
        // 获取当前屏幕的可见高度

        int usableHeightNow = computeUsableHeight();

        // 如果现在的 可见区域 和储存的 可见区域的 高度不一样
        if (usableHeightNow != usableHeightPrevious) {
            // 获取根视图的高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();

            // 减一下就是键盘的高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 如果键盘的多余高度  大于 整体屏幕的 1/4, 无键盘高度 / 4
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出，有键盘
                frameLayoutParams.height = (int) (usableHeightSansKeyboard - heightDifference + mChildOfContent.getResources().getDimension(R.dimen.px50));
            } else {
                // keyboard probably just became hidden // 键盘收起来
                // 修改布局高度为原始高度
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // 重绘子视图mChildOfContent的布局，告诉父视图需要把mChildOfContent放在整个可视区域
            // 非常重要
            mChildOfContent.requestLayout();
            // 储存的 可见区域的 高度 = 现在的 可见区域
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the part of the window not covered by system UI, such as the keyboard, taken from
     * getWindowVisibleDisplayFrame as bottom − top.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);

    }

}
