package com.melsatia.org.draw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A web page's file chooser: the screen keeps the page's callback here, asks for a photo (camera,
 * request 272), a picture (273) or a file (274), and hands the result back in onActivityResult.
 */
public class PickPhotoUtil {

    public static ValueCallback<Uri[]> mFilePathCallback;
    @SuppressWarnings("rawtypes")
    public static ValueCallback mFilePathCallback4;
    /** Where the camera writes its photo. */
    public static String photoPath;

    private final Activity activity;

    public PickPhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /** Camera or album; a dismissed dialog answers the page with nothing. */
    public void promptDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
                    if (which == 0) goToTakePhoto(); else goForPicFile();
                })
                .setOnCancelListener(dialog -> cancel())
                .show();
    }

    public void goToTakePhoto() {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        photoPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 272);
    }

    public void goForPicFile() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 273);
    }

    public void openFileManager() {
        activity.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), "选择文件"), 274);
    }

    @SuppressWarnings("unchecked")
    private static void cancel() {
        if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
        if (mFilePathCallback4 != null) mFilePathCallback4.onReceiveValue(null);
        mFilePathCallback = null;
        mFilePathCallback4 = null;
    }
}
