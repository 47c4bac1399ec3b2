package qqkj.qqkj_library.zxing;

import android.content.Context;
import android.content.Intent;

/** Starts a scan screen (a ZxingScanActivity of the app) by its class name. */
public class ZxingUtil {

    private final Context context;

    private ZxingUtil(Context context) {
        this.context = context;
    }

    public static ZxingUtil getIns(Context context) {
        return new ZxingUtil(context);
    }

    public void _get_start_zxing(String activityClassName) {
        context.startActivity(new Intent().setClassName(context, activityClassName));
    }
}
