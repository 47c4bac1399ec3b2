/*
 * Builds an ACTION_VIEW intent for an existing local file: the MIME type comes from the file's
 * extension and the URI from getUri, which tries a FileProvider content URI first and falls back
 * to a plain file URI.
 */
package com.melsatia.org.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;

/**
 * The intent that opens a local file in an app that shows its kind.
 */
public class OpenFiles {

    /** Null when the file is not there. */
    public static Intent getFileIntent(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) return null;
        String name = file.getName();
        // Only the text after the last dot counts, lower-cased: "Report.PDF" gives "pdf",
        // "a.tar.gz" gives "gz", and a name with no dot gives an empty extension.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUri(file), type == null ? "*/*" : type);
        return intent;
    }

    private static Uri getUri(File file) {
        Context context = GlobalGettersKt.get_app_context();
        if (context != null) {
            try {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths; that case and a null app context both end in Uri.fromFile.
                return FileProvider.getUriForFile(context, "com.melsatia.org.dh.fileprovider", file);
            } catch (IllegalArgumentException e) {
                // outside the shared folders
            }
        }
        return Uri.fromFile(file);
    }
}
