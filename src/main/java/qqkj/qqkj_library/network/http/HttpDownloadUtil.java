package qqkj.qqkj_library.network.http;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file into a folder of the external storage, reporting progress in percent. */
public class HttpDownloadUtil {

    public interface HttpDownloadListener {
        void get_progress(int progress);
    }

    public static HttpDownloadUtil getIns() {
        return new HttpDownloadUtil();
    }

    /**
     * Blocking download of url to external/dir/name; cover replaces an existing file. The listener
     * gets 100 once the file is complete; a failed download ends without it.
     */
    public void get_http_download(String url, String dir, String name, boolean cover, HttpDownloadListener listener) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        File file = new File(folder, name);
        if (file.exists() && !cover) {
            if (listener != null) listener.get_progress(100);
            return;
        }
        HttpURLConnection connection = null;
        try {
            folder.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] chunk = new byte[8192];
                long done = 0;
                int n;
                int last = -1;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (listener != null && percent != last && percent < 100) {
                        last = percent;
                        listener.get_progress(percent);
                    }
                }
                out.close();
                in.close();
            }
            if (listener != null) listener.get_progress(100);
        } catch (Exception e) {
            file.delete();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
