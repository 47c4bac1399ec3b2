package com.melsatia.org.util.string;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串
 */
public class StringUtils {

    /** The server writes a missing value as "null", which counts as empty, like blanks. */
    public static boolean checkNotEmpty(CharSequence s) {
        if (s == null) return false;
        String str = s.toString().trim();
        return str.length() > 0 && !"null".equals(str);
    }

    /** The value, or def when it is empty. */
    public static String getString(String s, String def) {
        return checkNotEmpty(s) ? s : def;
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or milliseconds) in
     * the given pattern; a value that is no date is shown as it is, an empty one as "".
     */
    public static String getFormatDate(String date, String pattern) {
        if (!checkNotEmpty(date)) return "";
        String value = date.trim();
        Date d = null;
        if (value.matches("\\d{10,}")) {
            d = new Date(Long.parseLong(value));
        } else {
            for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    d = new SimpleDateFormat(p, Locale.CHINA).parse(value);
                    break;
                } catch (ParseException e) {
                    // the next pattern
                }
            }
        }
        return d == null ? value : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }
}
