/*
 * Launches the system camera to write one JPEG into a cache file. On a successful capture it
 * appends that file's path to the shared ImageMoreValue.selectPath list, unless the list already
 * holds MAX entries, and then closes. The target file is chosen in onCreate, saved under
 * "camera_file" in onSaveInstanceState and restored on recreation, so onActivityResult still knows
 * where the photo went.
 */
package com.melsatia.org.chip.customCamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.io.File;

/**
 * Takes one photo with the device camera and adds it to the form's pictures (ImageMoreValue),
 * as the picture choosers do with theirs.
 */
public class CameraActivity extends Activity {
    /**
     * Target of the capture. It is set in both branches of onCreate, so onActivityResult can
     * always read it.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state means the capture was already launched before the activity was
        // recreated. Only the path is recovered, so the camera is not started a second time.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            file = new File(savedInstanceState.getString("camera_file"));
            return;
        }
        // Uses the external cache when one is available and the internal cache otherwise; the
        // timestamp in the name gives each capture its own file.
        file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 1 is the only request this activity starts.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            // Keeps the path so a recreated activity can find the photo.
            outState.putString("camera_file", file.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a full list adds nothing; the activity finishes either way.
        if (resultCode == RESULT_OK && ImageMoreValue.selectPath.size() < ImageMoreValue.MAX) {
            ImageMoreValue.selectPath.add(new SelPicInfo(file.getAbsolutePath()));
        }
        finish();
    }
}
