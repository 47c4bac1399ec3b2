// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview): wheels for the date and
// time fields that setType turns on, within setRangDate; submit hands the chosen Date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a row of platform NumberPicker wheels for each Calendar field whose setType flag is on,
 * starts them at the set date pulled into the range, and on submit reads the wheels back over that
 * date, clamps it again and hands the Date to the listener; the day wheel's maximum follows the
 * year and month wheels.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start, end;
    private Calendar date = Calendar.getInstance();
    private NumberPicker[] wheels;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        builder.copyTo(this);
        type = builder.type;
        labels = builder.labels;
        start = builder.start;
        end = builder.end;
        if (builder.date != null) setDate(builder.date);
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    @Override
    View createWheels() {
        Calendar shown = clamp((Calendar) date.clone());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        wheels = new NumberPicker[6];
        int firstYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int lastYear = end != null ? end.get(Calendar.YEAR) : 2100;
        // Only the year wheel is bounded by setRangDate here, so months and days outside the range
        // can be scrolled to and are moved to the range's edge day on submit; the library's own
        // wheels stop at the range's first and last month and day.
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, shown.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            wheels[i] = addWheel(row, ranges[i][0], ranges[i][1], null, labels[i]);
            wheels[i].setValue(shown.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        // the days follow the month shown
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheels[2] != null) wheels[2].setMaxValue(read().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(days);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(days);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    // the shown fields from the wheels, the hidden ones from the date set
    private Calendar read() {
        Calendar c = clamp((Calendar) date.clone());
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) continue;
            c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = wheels[2] != null ? wheels[2].getValue() : clamp((Calendar) date.clone()).get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    // the range bounds the year, month and day; the time of day stays as chosen
    private Calendar clamp(Calendar c) {
        Calendar bound = start != null && day(c) < day(start) ? start : end != null && day(c) > day(end) ? end : null;
        if (bound != null) c.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
        return c;
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    void returnData(View v) {
        date = clamp(read());
        if (listener != null) listener.onTimeSelect(date.getTime(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date, start, end;
        private String cancelText = "取消", submitText = "确定", titleText = "";
        private Integer titleSize, contentSize, titleColor, submitColor, cancelColor, titleBgColor, bgColor;
        private boolean outSideCancelable = true, cyclic, isDialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        void copyTo(BasePickerView view) {
            view.cancelText = cancelText;
            view.submitText = submitText;
            view.titleText = titleText;
            if (titleSize != null) view.titleSize = titleSize;
            if (contentSize != null) view.contentSize = contentSize;
            if (titleColor != null) view.titleColor = titleColor;
            if (submitColor != null) view.submitColor = submitColor;
            if (cancelColor != null) view.cancelColor = cancelColor;
            if (titleBgColor != null) view.titleBgColor = titleBgColor;
            if (bgColor != null) view.bgColor = bgColor;
            view.outSideCancelable = outSideCancelable;
            view.cyclic = cyclic;
            view.isDialog = isDialog;
        }

        // year, month, day, hour, minute, second
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        // the labels always stand beside their wheel here
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        // the platform wheel draws its own dividers
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        // the picker always shows in a dialog window of its own
        public Builder setDecorView(android.view.ViewGroup decorView) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
