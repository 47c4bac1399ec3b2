/*
 * Offers two kinds of picker. The first is the system date dialog, followed by a time dialog when
 * asked, hosted in a dialog fragment that answers with formatted text. The second is a wheel
 * picker from the pickerview library that answers through its own listener. The fragment is
 * created on each call and given its listener and mode directly before it is shown.
 */
package hzkj.hzkj_data_library.ui.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date pickers. The material ones answer text: a day (2020-05-01) or a day and time
 * (2020-05-01 08:30). The wheel ones answer a Date and start at the last picked one.
 */
public class DateSelectUtil {

    /**
     * Receives the picked day, or day and time, as one string.
     */
    public interface MaterialDateInterface {
        void _get_date_all(String date);
    }

    /** Picks a day. */
    public void _select_hz_material_date(FragmentManager manager, MaterialDateInterface listener) {
        show(manager, listener, false);
    }

    /** Picks a day, then a time. */
    public void _select_hz_material_date_all(FragmentManager manager, MaterialDateInterface listener) {
        show(manager, listener, true);
    }

    public void _select_date_day(Context context, TimePickerView.OnTimeSelectListener listener, Date date) {
        // The flags are year, month, day, hour, minute and second, so this wheel shows only the
        // date.
        wheel(context, listener, date, new boolean[]{true, true, true, false, false, false});
    }

    public void _select_date_minute(Context context, TimePickerView.OnTimeSelectListener listener, Date date) {
        // Adds hour and minute wheels; seconds stay hidden.
        wheel(context, listener, date, new boolean[]{true, true, true, true, true, false});
    }

    private void wheel(Context context, TimePickerView.OnTimeSelectListener listener, Date date, boolean[] type) {
        // The wheel opens on now when no earlier date is given.
        Calendar start = Calendar.getInstance();
        if (date != null) {
            start.setTime(date);
        }
        TimePickerView picker = new TimePickerView.Builder(context, listener)
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(start)
                .build();
        picker.show();
    }

    private void show(FragmentManager manager, MaterialDateInterface listener, boolean withTime) {
        MaterialDateFragment fragment = new MaterialDateFragment();
        fragment.listener = listener;
        fragment.withTime = withTime;
        // The tag names this dialog in the fragment manager.
        fragment.show(manager, "_hz_material_date");
    }

    /** The system date dialog, followed by the time dialog when a time is asked for too. */
    public static class MaterialDateFragment extends DialogFragment {
        MaterialDateInterface listener;
        boolean withTime;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The date dialog opens on today.
            Calendar now = Calendar.getInstance();
            final Context context = requireContext();
            return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // Calendar months count from 0, so year 2020, month 4, day 1 becomes
                    // 2020-05-01. Locale.US keeps the digits ASCII.
                    final String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                    if (!withTime) {
                        answer(date);
                        return;
                    }
                    // The time dialog opens on the current time in 24-hour mode and is shown only
                    // after a day is chosen.
                    Calendar time = Calendar.getInstance();
                    new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            // Picking 8:30 on that day gives 2020-05-01 08:30.
                            answer(date + String.format(Locale.US, " %02d:%02d", hour, minute));
                        }
                    }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show();
                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }

        private void answer(String text) {
            // With no listener, the pick is dropped.
            if (listener != null) {
                listener._get_date_all(text);
            }
        }
    }
}
