package com.melsatia.org.util.photo;

import com.melsatia.org.util.string.StringUtils;

import java.util.Locale;

/**
 * Text checks of the picture chooser.
 */
public class CcStringUtil {

    public static boolean checkNotEmpty(CharSequence s) {
        return StringUtils.checkNotEmpty(s);
    }

    /** A file name or path of a picture (jpg, jpeg, png, gif, bmp, webp). */
    public static boolean checkIsPicture(String name) {
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }
}
