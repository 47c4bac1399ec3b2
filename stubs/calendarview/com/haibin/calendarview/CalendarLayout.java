// Stand-in for haibin CalendarView's CalendarLayout (com.haibin.calendarview): a LinearLayout around a
// CalendarView; a fling up collapses the calendar to the week of the selected day, a fling down or
// expand() opens the whole month again.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;
    private final GestureDetector flings;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) <= Math.abs(velocityX)) return false;
                if (velocityY < 0) shrink();
                else expand();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        flings.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) return (CalendarView) getChildAt(i);
        }
        return null;
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        if (expanded) return false;
        expanded = true;
        if (calendarView() != null) calendarView().showWeekOnly(false);
        return true;
    }

    /**
     * This is private here, while the library's shrink() is public and returns whether it
     * collapsed. The switch here is immediate, with none of the library's animated drag.
     */
    private void shrink() {
        if (!expanded || calendarView() == null) return;
        expanded = false;
        calendarView().showWeekOnly(true);
    }
}
