package hzkj.hzkj_data_library.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Plain information toasts. */
public class ToastClass {

    public static void _toast_info(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
