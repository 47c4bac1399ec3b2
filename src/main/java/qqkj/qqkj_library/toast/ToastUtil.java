/*
 * Shows short toasts with the context handed to getIns, which builds a fresh instance on every
 * call; a null context or message shows nothing.
 */
package qqkj.qqkj_library.toast;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastUtil {

    private final Context context;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getIns(Context context) {
        return new ToastUtil(context);
    }

    public void get_toast_short(String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
