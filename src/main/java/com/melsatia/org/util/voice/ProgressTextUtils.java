/*
 * Formats a millisecond duration as two-digit minutes and seconds.
 */
package com.melsatia.org.util.voice;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ProgressTextUtils {

    public static String getProgressText(long msec) {
        // UTC keeps a zone offset out of the fields, and hours are dropped, so 3,725,000 ms (1 h 2
        // min 5 s) shows 02:05.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(new Date(msec));
        double min = calendar.get(Calendar.MINUTE);
        double sec = calendar.get(Calendar.SECOND);
        DecimalFormat dcmFmt = new DecimalFormat("00");
        return dcmFmt.format(min) + ":" + dcmFmt.format(sec);
    }

}
