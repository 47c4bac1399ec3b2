package qqkj.qqkj_library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers the app's receivers for the actions its screens send with sendBroadcast, and
 * unregisters them. Receivers live on the application context, so the registration outlives no
 * screen that unregisters it in onDestroy.
 */
public class BroadCastUtil {

    private final Context context;

    protected BroadCastUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BroadCastUtil getIns(Context context) {
        return new BroadCastUtil(context);
    }

    /** Registers the receiver for one action. */
    public void _get_broadcast(String action, BroadcastReceiver receiver) {
        if (action == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Unregisters the receiver; one that was never registered is ignored. */
    public void _get_un_broadcast(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
