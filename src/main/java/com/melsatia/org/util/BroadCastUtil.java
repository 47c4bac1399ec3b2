package com.melsatia.org.util;

import android.content.Context;

/** The older screens' name for the library's BroadCastUtil. */
public class BroadCastUtil extends qqkj.qqkj_library.broadcast.BroadCastUtil {

    private BroadCastUtil(Context context) {
        super(context);
    }

    public static BroadCastUtil getIns(Context context) {
        return new BroadCastUtil(context);
    }
}
