package com.melsatia.org.util.voice;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Voice messages: the length of a recording, read from its file or address.
 */
public class VoiceUtils {
    private static final VoiceUtils ins = new VoiceUtils();

    public static VoiceUtils getIns() {
        return ins;
    }

    /** The length in milliseconds as text; "0" when the recording cannot be read. */
    public String getRingDuring(String path) {
        if (path == null || path.isEmpty()) return "0";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }
}
