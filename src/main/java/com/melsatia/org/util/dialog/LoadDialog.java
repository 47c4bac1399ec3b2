/*
 * Shows a progress dialog whose back key closes both the dialog and the screen that opened it.
 */
package com.melsatia.org.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.hss01248.lib.StytledDialog;

public class LoadDialog {
    public static Dialog showDialog(Context context, String msg) {
        Dialog dialog = StytledDialog.showProgressDialog(context, msg, false, false);
        dialog.setOnKeyListener(new OnKeyListeners(context));
        return dialog;
    }

    /**
     * Holds the showing context so that, on back, it can end the Activity behind the dialog. The
     * context must be an Activity, or the cast throws when back is pressed.
     */
    private static class OnKeyListeners implements DialogInterface.OnKeyListener {
        private Context context;

        public OnKeyListeners(Context context) {
            this.context = context;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (context != null && dialog != null) {
                    dialog.dismiss();

                    ((Activity) context).finish();
                }
            }
            // Returning false leaves the key event unconsumed, so the dialog's normal back
            // handling still runs after this.
            return false;
        }
    }
}
