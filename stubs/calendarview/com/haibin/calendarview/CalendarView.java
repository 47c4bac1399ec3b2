// Stand-in for haibin CalendarView (com.haibin.calendarview.CalendarView): a week bar over the days of
// the shown month, each with its lunar day or its scheme text in the scheme colour. A tap selects a
// day; a sideways fling turns the month (selecting its first day, or today in today's month); the year
// layout shows the twelve months of a year to jump to.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each render rebuilds plain TextView cells. The library draws months as MonthView pages in a
 * ViewPager, and an app can replace those pages with its own subclass.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xff046cea;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private Calendar selected;
    private int shownYear, shownMonth;
    private Integer yearShown; // the year of the open year layout, or null
    private boolean weekOnly;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private final GestureDetector flings;

    public interface OnCalendarSelectListener {
        /**
         * This is never called here, since this view has no date range. The library calls it when
         * a tapped day lies outside the range set with setRange.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling turns a whole month even when only one week is shown. The library's
                // collapsed view pages week by week instead.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                int step = velocityX < 0 ? 1 : -1;
                if (yearShown == null) turnMonth(step);
                else {
                    showYearSelectLayout(yearShown + step);
                    if (yearListener != null) yearListener.onYearChange(yearShown);
                }
                return true;
            }
        });
        render();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        flings.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void clearSchemeDate() {
        schemes = new HashMap<>();
        render();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes = new HashMap<>(schemeDate);
        render();
    }

    public void showYearSelectLayout(int year) {
        yearShown = year;
        render();
    }

    public void closeYearSelectLayout() {
        yearShown = null;
        render();
    }

    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    void showWeekOnly(boolean weekOnly) {
        this.weekOnly = weekOnly;
        render();
    }

    private void turnMonth(int step) {
        int index = shownYear * 12 + shownMonth - 1 + step;
        showMonth(index / 12, index % 12 + 1);
    }

    // shows a month and selects its first day (today in today's month), as the library's paging does
    private void showMonth(int year, int month) {
        int oldYear = shownYear;
        yearShown = null;
        shownYear = year;
        shownMonth = month;
        boolean current = year == getCurYear() && month == getCurMonth();
        select(day(year, month, current ? getCurDay() : 1), false);
        if (year != oldYear && yearListener != null) yearListener.onYearChange(year);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        render();
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    // a day carrying the scheme set for it, if any
    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar marked = schemes == null ? null : schemes.get(calendar.toString());
        if (marked != null) {
            calendar.setScheme(marked.getScheme());
            calendar.setSchemeColor(marked.getSchemeColor());
        }
        return calendar;
    }

    private void render() {
        removeAllViews();
        if (yearShown != null) {
            renderYear();
            return;
        }
        LinearLayout bar = row();
        for (String name : WEEK) bar.addView(cell(name, Color.GRAY), cellParams());
        addView(bar);
        java.util.Calendar first = new java.util.GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int selectedRow = (offset + selected.getDay() - 1) / 7;
        for (int r = 0; r * 7 < offset + days; r++) {
            if (weekOnly && r != selectedRow) continue;
            LinearLayout week = row();
            for (int c = 0; c < 7; c++) {
                int d = r * 7 + c - offset + 1;
                // Days of the months before and after are left blank here. The library's default
                // month mode fills those cells with them.
                week.addView(d >= 1 && d <= days ? dayCell(day(shownYear, shownMonth, d)) : cell("", 0), cellParams());
            }
            addView(week);
        }
    }

    private View dayCell(final Calendar calendar) {
        boolean isSelected = calendar.toString().equals(selected.toString());
        String second = calendar.getScheme() != null ? calendar.getScheme() : calendar.getLunar();
        TextView cell = cell(calendar.getDay() + "\n" + second, isSelected ? Color.WHITE : Color.BLACK);
        if (isSelected) cell.setBackgroundColor(SELECTED_COLOR);
        else if (calendar.getScheme() != null) cell.setBackgroundColor(calendar.getSchemeColor() & 0x40ffffff);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(calendar, true);
            }
        });
        return cell;
    }

    private void renderYear() {
        addView(cell(String.valueOf(yearShown), Color.BLACK));
        for (int r = 0; r < 4; r++) {
            LinearLayout months = row();
            for (int c = 0; c < 3; c++) {
                final int month = r * 3 + c + 1;
                TextView cell = cell(month + "月", Color.BLACK);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMonth(yearShown, month);
                    }
                });
                months.addView(cell, cellParams());
            }
            addView(months);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setText(text);
        cell.setTextColor(color);
        return cell;
    }
}
