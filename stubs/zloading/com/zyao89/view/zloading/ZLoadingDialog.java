// Stand-in for ZLoading's ZLoadingDialog (com.zyao89.view.zloading): a Dialog with a spinner in the
// loading colour and the hint text below it. The loader style and the speed are kept but not drawn
// differently: every style shows the platform's spinner.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private ProgressBar loader;
    private TextView hint;
    private Z_TYPE type = Z_TYPE.STAR_LOADING;
    private double durationTime = 1;
    private Integer loadingColor, hintTextColor;
    private String hintText;
    private float hintTextSize = 14;
    private boolean cancelable = true, canceledOnTouchOutside = true;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        this.type = type;
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        apply();
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        apply();
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        apply();
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        apply();
        return this;
    }

    public ZLoadingDialog setDurationTime(double percent) {
        durationTime = percent;
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        apply();
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        apply();
        return this;
    }

    public Dialog show() {
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            loader = new ProgressBar(context);
            loader.setIndeterminate(true);
            hint = new TextView(context);
            hint.setGravity(Gravity.CENTER);
            box.addView(loader);
            box.addView(hint);
            dialog = new Dialog(context);
            dialog.setContentView(box);
        }
        apply();
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    // settings made while the dialog exists change it at once
    private void apply() {
        if (dialog == null) return;
        if (loadingColor != null) loader.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
        hint.setText(hintText);
        hint.setVisibility(hintText == null || hintText.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        hint.setTextSize(hintTextSize);
        if (hintTextColor != null) hint.setTextColor(hintTextColor);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
