/*
 * Shows a non-dismissable update prompt whose button, once allowed, runs the update callback a
 * single time. The view is built in onCreate, so the content setter only works after the dialog
 * has been shown.
 */
package com.melsatia.org.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsatia.org.dh.R;

import hzkj.hzkj_data_library.ui.permission.PermissionUtil;

public class UpdateDialog extends Dialog {
    public Context context;
    public Activity activity;
    public TextView _update_btn;
    public TextView _update_info;
    /**
     * Set by the four-argument constructor; each instance keeps its own listener.
     */
    private OnUpdateClickListener _update_click;

    public interface OnUpdateClickListener {
        public void _update_click();
    }

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateDialog(Activity activity, Context context, int themeResId, OnUpdateClickListener _click_listener) {
        // The themeResId argument is not used, and the dialog_untran style is always applied.
        super(context, R.style.dialog_untran);

        _update_click = _click_listener;
        this.context = context;
        this.activity = activity;


    }

    public UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        this.setContentView(view);
        this.setCanceledOnTouchOutside(false);
        _update_btn = findViewById(R.id._dialog_update_btn);
        _update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 26 and above, with a context, the callback runs only if the
                // install-permission request returns true. Otherwise the click does nothing and
                // can be retried. A null context falls through to the direct branch.
                if (context != null && Build.VERSION.SDK_INT >= 26) {
                    if (PermissionUtil.Companion._request_install(activity,
                            "自动更新", "安装")) {
                        _update_click._update_click();
                        // Removing the listener after the callback makes later taps do nothing, so
                        // the update starts at most once per dialog.
                        _update_btn.setOnClickListener(null);
                    }
                } else {
                    _update_click._update_click();
                    _update_btn.setOnClickListener(null);
                }
            }
        });
        _update_info = findViewById(R.id._dialog_update_content);
    }

    public void _set_update_click(View.OnClickListener _click_listener) {

    }

    /**
     * _update_info is assigned in onCreate, so calling this before the dialog is shown throws
     * NullPointerException.
     */
    public void _set_dialog_content(String info) {
        _update_info.setText(info);
    }
}
