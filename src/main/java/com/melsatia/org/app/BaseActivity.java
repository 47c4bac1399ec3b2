package com.melsatia.org.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.tedpermission.PermissionListener;
import com.melsatia.org.util.tedpermission.TedPermission;
import com.melsatia.org.util.toast.CcViewInject;

/**
 * Base of the older screens: the title bar of their layouts, and toasts. A subclass sets type
 * before super.onCreate: 1 lays the screen under a translucent status bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context baseContext = null;
    protected int type = 0;
    /** The talk screens set 1: their input bar sits above the soft keyboard. */
    protected int key_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        initStatusBar();
    }

    /** The status bar: type 1 lays the screen under a translucent one; a screen may keep its own. */
    protected void initStatusBar() {
        if (type == 1) {
            WindowUtils.setTranslucentStatus(true, this);
        }
    }

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /** Hears the app's broadcasts of this action until the screen closes. */
    public void addReceivers(String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receivers.add(receiver);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onDestroy();
    }

    protected RelativeLayout title_rel;
    protected ImageView title_back;
    protected TextView title_cancel;
    protected TextView title_text, title_right;

    /** The title bar of the layout set: back arrow and left text close the screen. */
    protected void initTitle() {
        title_rel = (RelativeLayout) findViewById(R.id.title_rel);
        title_rel.setVisibility(View.VISIBLE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_cancel = (TextView) findViewById(R.id.left_text);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        if (title_cancel != null) title_cancel.setOnClickListener(back);
        if (title_back != null) title_back.setOnClickListener(back);
        title_right = (TextView) findViewById(R.id.right_text);
    }

    protected void showToast(String msg) {
        CcViewInject.toast(msg);
    }

    /** Asks for the permissions; a refusal shows deniedMessage before the listener hears it. */
    protected void checkPermission(PermissionListener permissionListener, String deniedMessage, String... permissions) {
        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(deniedMessage)
                .setPermissions(permissions)
                .check();
    }
}
