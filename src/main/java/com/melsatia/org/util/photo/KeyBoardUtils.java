package com.melsatia.org.util.photo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil;

/** Closes the soft keyboard of the screen a picture grid sits on. */
public class KeyBoardUtils {
    public static void closeSoftInput(Context context) {
        View focus = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
        KeyBoardUtil._close_key_board(context, focus);
    }
}
