package com.melsatia.org.util.photo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;

/**
 * Files of the picture forms: the folder of the shrunk copies made for upload, and the folder of
 * recorded videos.
 */
public class CcFileUtil {
    public static final String fileTemporaryDir;

    static {
        Context context = GlobalGettersKt.get_app_context();
        File base = context != null ? context.getExternalCacheDir() : null;
        if (base == null) base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "image_temp");
        dir.mkdirs();
        fileTemporaryDir = dir.getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    /** Empties the folder of the shrunk copies and keeps it for the next ones. */
    public static void clearTemFile() {
        File dir = new File(fileTemporaryDir);
        deleteFile(dir);
        dir.mkdirs();
    }

    public static String getImageDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
