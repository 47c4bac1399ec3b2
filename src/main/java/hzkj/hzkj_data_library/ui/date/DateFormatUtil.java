package hzkj.hzkj_data_library.ui.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date formats. _get_time_N formats a date ("" for none); _get_date_N parses a text
 * (null when it is missing or does not match).
 */
public class DateFormatUtil {

    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DAY = "yyyy-MM-dd";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String MONTH = "yyyy-MM";

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Picked times as shown: 2020-05-01 08:30 */
    public String _get_time_1(Date date) {
        return format(date, MINUTE);
    }

    /** Times sent and listed to the minute: 2020-05-01 08:30 */
    public String _get_time_2(Date date) {
        return format(date, MINUTE);
    }

    /** Days: 2020-05-01 */
    public String _get_time_3(Date date) {
        return format(date, DAY);
    }

    /** Full times: 2020-05-01 08:30:00 */
    public String _get_time_4(Date date) {
        return format(date, SECOND);
    }

    /** Months: 2020-05 */
    public String _get_time_5(Date date) {
        return format(date, MONTH);
    }

    /** The clock: 08:30:00 */
    public String _get_time_6(Date date) {
        return format(date, "HH:mm:ss");
    }

    /** Months as shown: 2020年05月 */
    public String _get_time_7(Date date) {
        return format(date, "yyyy年MM月");
    }

    /** Parses a time to the minute (seconds after it are ignored). */
    public Date _get_date_1(String text) {
        return parse(text, MINUTE);
    }

    /** Parses a day. */
    public Date _get_date_2(String text) {
        return parse(text, DAY);
    }

    /** Parses a full time. */
    public Date _get_date_3(String text) {
        return parse(text, SECOND);
    }

    /** Parses a month. */
    public Date _get_date_4(String text) {
        return parse(text, MONTH);
    }
}
