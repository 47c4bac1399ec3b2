/*
 * A single shared uploader: uploadFileByPath puts the chosen files into one multipart form, posts
 * it through HttpRequestContext, parses the reply into PicInfo with Gson, and answer posts the
 * outcome to the main thread. The listener is read once when an upload starts, so setting another
 * one later does not redirect an upload already running. An upload that reaches answer gives one
 * outcome callback followed by onUploadFinally, unless no listener was set.
 */
package com.melsatia.org.util.photo;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.model.PicInfo;
import com.melsatia.org.util.model.SelPicInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hzkj.hzkj_data_library.base.network.http.HttpRequestContext;

/**
 * Sends the chosen pictures to an upload address in one multipart form, each under its key, and
 * tells the listener (on the main thread) what the server answered.
 */
public class UploadFileUtil {
    private static final UploadFileUtil ins = new UploadFileUtil();
    private OnUploadProcessListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnUploadProcessListener {
        void onUploadSuccess(String message, PicInfo uploadResultModel);

        void onUploadFail(String message);

        void onUploadNoFile(String message);

        void onUploadFinally();
    }

    public static UploadFileUtil getInstance() {
        return ins;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.listener = listener;
    }

    /** Posts files[i] under keys[i] to url; inBackground sends it off the calling thread. */
    public void uploadFileByPath(final List<SelPicInfo> files, final String url, final String[] keys, boolean inBackground) {
        // Snapshot of the listener at call time; later calls to setOnUploadProcessListener only
        // affect later uploads.
        final OnUploadProcessListener to = listener;
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                Map<String, Object> form = new HashMap<>();
                // keys[i] names files.get(i), so keys needs at least as many entries as files.
                for (int i = 0; i < files.size(); i++) {
                    File file = new File(files.get(i).path);
                    if (!file.exists()) {
                        // The first missing file stops the whole upload before anything is sent;
                        // its path becomes the message of onUploadNoFile.
                        answer(to, 2, file.getPath(), null);
                        return;
                    }
                    // A repeated key keeps only the later file, since the form is a HashMap.
                    form.put(keys[i], file);
                }
                try {
                    PicInfo result = new Gson().fromJson(new HttpRequestContext()._post_object(url, form), PicInfo.class);
                    // Success needs a parsed result whose success flag is true; its title is the
                    // message. A null reply makes Gson return null, which ends as a failure with
                    // "".
                    answer(to, result != null && result.success ? 0 : 1, result == null ? "" : result.title, result);
                } catch (Exception e) {
                    // Any exception from the post or the parsing becomes a failure carrying the
                    // exception's text.
                    answer(to, 1, e.toString(), null);
                }
            }
        };
        // With inBackground false the network call runs on the calling thread, which Android
        // forbids on the main thread.
        if (inBackground) CcThreadPoolUtils.execute(upload);
        else upload.run();
    }

    // 0: uploaded, 1: failed, 2: a file is missing; the listener hears it, then onUploadFinally
    private void answer(final OnUploadProcessListener to, final int how, final String message, final PicInfo result) {
        // Without a listener nothing is reported.
        if (to == null) return;
        // Callbacks are posted even when the upload ran on the main thread, so they arrive after
        // uploadFileByPath has returned.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (how == 0) to.onUploadSuccess(message, result);
                else if (how == 1) to.onUploadFail(message);
                else to.onUploadNoFile(message);
                to.onUploadFinally();
            }
        });
    }
}
