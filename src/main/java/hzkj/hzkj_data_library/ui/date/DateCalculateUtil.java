package hzkj.hzkj_data_library.ui.date;

import java.util.Date;

/** Differences between dates. */
public class DateCalculateUtil {

    /** The time from start to end as {days, hours, minutes}; a missing date counts as none. */
    public long[] _get_date_diff_minute(Date end, Date start) {
        if (end == null || start == null) {
            return new long[]{0, 0, 0};
        }
        long minutes = Math.max(0, (end.getTime() - start.getTime()) / 60000L);
        return new long[]{minutes / (24 * 60), (minutes / 60) % 24, minutes % 60};
    }
}
