package com.melsatia.org.util.photo.imageutil.utils;

/**
 * The one picture of a form: selectPath is the confirmed path, selectPathNew the one ticked in the
 * chooser now open ("" for none).
 */
public class ImageSingleValue {
    public static String selectPath = "";
    public static String selectPathNew = "";

    /** Entering the chooser starts from the confirmed picture. */
    public static void initChoose() {
        selectPathNew = selectPath;
    }

    /** Confirms the ticked picture; false when none is ticked. */
    public static boolean addChoose() {
        if (selectPathNew == null || selectPathNew.isEmpty()) return false;
        selectPath = selectPathNew;
        return true;
    }

    public static void cancelChoose() {
        selectPathNew = "";
    }
}
