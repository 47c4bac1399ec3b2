// Stand-in for hss01248 DialogUtil's StytledDialog (com.hss01248.lib): a shown progress dialog with the
// message beside its spinner.
package com.hss01248.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StytledDialog {
    public static Dialog showProgressDialog(Context context, String msg, boolean cancelable, boolean outsideTouchable) {
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(msg);
        box.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.show();
        return dialog;
    }
}
