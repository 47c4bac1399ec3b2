package qqkj.qqkj_library.network.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qqkj.qqkj_library.network.model.HttpResponseModel;

/** Plain HTTP GET and POST with timeouts; the answer is read as UTF-8 text. */
public class HttpRequestUtil {

    private int connectTimeOut = 10000;
    private int readTimeOut = 10000;

    public static HttpRequestUtil getIns() {
        return new HttpRequestUtil();
    }

    public HttpRequestUtil set_connect_time_out(int millis) {
        this.connectTimeOut = millis;
        return this;
    }

    public HttpRequestUtil set_read_time_out(int millis) {
        this.readTimeOut = millis;
        return this;
    }

    /** GET; useCaches false asks for a fresh answer. */
    public HttpResponseModel get_http_get(String url, boolean noCache) {
        return request(url, "GET", null, null, noCache);
    }

    /** POST of an encoded body with its content type. */
    public HttpResponseModel get_http_post(String url, String body, String contentType, boolean noCache) {
        return request(url, "POST", body, contentType, noCache);
    }

    private HttpResponseModel request(String url, String method, String body, String contentType, boolean noCache) {
        HttpResponseModel model = new HttpResponseModel();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            connection.setUseCaches(!noCache);
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            model._response_code = connection.getResponseCode();
            boolean ok = model._response_code >= 200 && model._response_code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            model._response_content = in == null ? "" : read(in);
            model._response_error = !ok;
        } catch (Exception e) {
            model._response_error = true;
            model._response_content = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return model;
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
