/*
 * Lists which runtime permissions in the fixed set, microphone and camera, the app does not hold
 * yet, so a caller can request only those.
 */
package com.melsatia.org.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class CheckPermissionUtils {

    private static String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    private CheckPermissionUtils() {

    }

    public static String[] checkPermission(Context context) {
        List<String> unCheckPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only a denied result is collected, so the array is empty when both are already
            // granted.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                unCheckPermissions.add(permission);
            }
        }
        return unCheckPermissions.toArray(new String[unCheckPermissions.size()]);
    }
}
