package com.melsatia.org.draw;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The web pages' pending file choice: the page's callback (array form from onShowFileChooser, the
 * single form from the older openFileChooser) and the camera picture's path, kept while the
 * camera or the gallery is open.
 */
public class PickPhotoUtil {
    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
    public static String photoPath;
}
