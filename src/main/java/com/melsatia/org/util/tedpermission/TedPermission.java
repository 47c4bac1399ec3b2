/*
 * Asks for a set of Android runtime permissions and reports the outcome to a PermissionListener.
 * The setters are called first and check() last. check() drops the permissions already granted;
 * when some remain, it adds a headless RequestFragment to the FragmentActivity, and that fragment
 * makes the system request. The fragment's result, or an immediate failure when there is no
 * activity, goes to denied(), which shows the optional message before the listener hears which
 * permissions were refused.
 */
package com.melsatia.org.util.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melsatia.org.util.tedpermission.util.Dlog;

import java.util.ArrayList;

/**
 * Asks for runtime permissions: what is granted already is not asked again; a refusal shows the
 * denied message first and then tells the listener which permissions are missing.
 */
public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    /**
     * Empty by default, so check() without setPermissions reports granted at once.
     */
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // With nothing missing, the listener is told synchronously, inside check().
        if (missing.isEmpty()) {
            if (listener != null) listener.onPermissionGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            // The fragment gets the request and the missing list as plain fields, not as
            // arguments, so both are lost if the system recreates the fragment.
            fragment.missing = missing.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "ted_permission").commitAllowingStateLoss();
        } else {
            Dlog.e("no activity to ask for " + missing);
            denied(missing);
        }
    }

    void denied(final ArrayList<String> deniedPermissions) {
        // Without a message, or without an activity to host a dialog, the listener hears at once.
        // Otherwise it hears only after the dialog's button is pressed, and the dialog cannot be
        // cancelled.
        if (deniedMessage == null || !(context instanceof FragmentActivity)) {
            if (listener != null) listener.onPermissionDenied(deniedPermissions);
            return;
        }
        new AlertDialog.Builder(context).setMessage(deniedMessage).setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> {
                    if (listener != null) listener.onPermissionDenied(deniedPermissions);
                }).show();
    }

    /** Headless fragment that carries the system request and its answer. */
    public static class RequestFragment extends Fragment {
        TedPermission request;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated without its request, for example after a restart, removes
            // itself and asks for nothing.
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is never read back: onRequestPermissionsResult handles every result
            // the same way.
            requestPermissions(missing, 10);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            // An empty result, which the system gives when the request is interrupted, counts
            // every missing permission as denied.
            if (grantResults.length == 0) for (String p : missing) denied.add(p);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                if (request.listener != null) request.listener.onPermissionGranted();
            } else {
                request.denied(denied);
            }
        }
    }
}
