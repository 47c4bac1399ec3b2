package hzkj.hzkj_data_library.ui.voice;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records a voice message into an AMR file. While recording, the listener gets the loudness (dB)
 * and the time every 100 ms; when it stops, the file's path (null when nothing was recorded).
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    private static final int SPACE = 100;

    private final String folder;
    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private OnAudioStatusUpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            double ratio = recorder.getMaxAmplitude();
            double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
            if (listener != null) {
                listener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            handler.postDelayed(this, SPACE);
        }
    };

    public AudioRecoderUtils() {
        this(new File(Environment.getExternalStorageDirectory(), "hz_voice").getPath());
    }

    public AudioRecoderUtils(String folder) {
        this.folder = folder;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        new File(folder).mkdirs();
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            handler.post(update);
        } catch (Exception e) {
            release();
            filePath = null;
            if (listener != null) {
                listener.onStop(null);
            }
        }
    }

    /** Stops and hands over the file; returns the recorded time in ms. */
    public long stopRecord() {
        if (recorder == null) {
            return 0L;
        }
        long time = System.currentTimeMillis() - startTime;
        String path = filePath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken
            path = null;
        }
        release();
        if (listener != null) {
            listener.onStop(path);
        }
        return time;
    }

    private void release() {
        handler.removeCallbacks(update);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
