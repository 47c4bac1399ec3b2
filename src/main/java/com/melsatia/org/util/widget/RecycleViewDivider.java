/*
 * A RecyclerView decoration that reserves room for a divider next to each item in getItemOffsets
 * and then paints a filled rectangle of that size in onDraw. Both methods choose the side through
 * horizontal(), so the reserved gap and the drawn line always fall on the same side.
 */
package com.melsatia.org.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (px) and colour between the rows of a list; VERTICAL draws it under
 * each row, HORIZONTAL (0) right of each item of a list that runs sideways and under each row of
 * one that runs down.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    private final int dividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean horizontal(RecyclerView parent) {
        // Both the requested orientation and the list's LinearLayoutManager must be horizontal. A
        // layout manager that is not a LinearLayoutManager gets the vertical case.
        return orientation == LinearLayoutManager.HORIZONTAL && parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, the last one included: with dividerHeight 2, each row is pushed
        // 2 px away from the next one.
        if (horizontal(parent)) outRect.set(0, 0, dividerHeight, 0);
        else outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal(parent)) {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // The line starts below the row's bottom margin and spans the list's width inside
                // its padding. For example, a row ending at 100 with a margin of 4 and a height of
                // 2 is painted from 104 to 106.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            }
        }
    }
}
