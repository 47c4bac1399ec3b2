package com.melsatia.org.util.photo.imageutil.utils;

import com.melsatia.org.util.model.SelPicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The several pictures of a form: selectPath holds the confirmed ones, selectPathNew the ones
 * ticked in the chooser now open; together at most MAX.
 */
public class ImageMoreValue {
    public static int MAX = 9;
    public static List<SelPicInfo> selectPath = new ArrayList<>();
    public static List<SelPicInfo> selectPathNew = new ArrayList<>();

    /** A new form starts without pictures. */
    public static void refresh() {
        selectPath.clear();
        selectPathNew.clear();
    }

    /** Confirms the ticked pictures; false when none was ticked. */
    public static boolean addChoose() {
        if (selectPathNew.isEmpty()) return false;
        selectPath.addAll(selectPathNew);
        selectPathNew.clear();
        return true;
    }

    /** Drops the ticks of the chooser being left. */
    public static void cancelChoose() {
        selectPathNew.clear();
    }
}
