/*
 * Wraps blocking HTTP calls to the server and checks the JSON replies. request sends a GET, first
 * adding the current branch id when the URL points at the user's kindergarten domain, and
 * percent-encodes the URL itself. requestFix sends the JSON text as a POST body instead. Both
 * return the reply body as one string, or the marker "network_over" on any exception, so callers
 * must test for that marker before handing the text to checkRequest, which reads the success flag
 * nested inside the "msg" field.
 */
package com.melsatia.org.util;

import android.util.Log;

import hzkj.hzkj_data_library.base.properties.GlobalPropertiesKt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkUtils {
    /**
     * Base address read from the shared property store when the class loads, with a trailing slash
     * so paths can be appended directly.
     */
    public static final String req_url = GlobalPropertiesKt._get_hz_interface("_server_debug_url") + "/";
    public static final String grow_url = "http://growth-server.example/";

    /**
     * @param url  链接地址
     * @param json 请求参数（仅打印，不发送）
     * @return 返回请求数据
     */
    public static String request(String url, String json) {
        // branch_id is only added when a user is logged in and the URL contains their
        // kinder_domain. For example, with branchId 5, ".../list" becomes ".../list?branch_id=5"
        // and ".../list?a=1" becomes ".../list?a=1&branch_id=5".
        if (CommonUtil.userInfo != null && url.contains(CommonUtil.userInfo.kinder_domain)) {
            if (url.contains("?")) {
                url = url + "&branch_id=" + CommonUtil.branchId;
            } else {
                url = url + "?branch_id=" + CommonUtil.branchId;
            }
        }
        Log.e("network_url", url);
        HttpURLConnection connection = null;
        BufferedReader in = null;
        try {
            System.out.println("**************开始http通讯**************");
            System.out.println("**************调用的接口地址为**************" + url);
            System.out.println("**************请求发送的数据为**************" + json);
            // Characters a URL may not hold (a JSON object, Chinese) go percent-encoded in UTF-8, as a
            // device's HTTP client sends them.
            StringBuilder encoded = new StringBuilder();
            // Each byte that is negative (any non-ASCII UTF-8 byte) or one of space, quote, angle
            // brackets, backslash, caret, backtick, braces or bar becomes %XX, and every other
            // byte is kept. For example, a space becomes %20 and the byte 0xE4 becomes %E4, while
            // "?", "&" and "=" stay as they are so the query still splits.
            for (byte b : url.getBytes("UTF-8")) encoded.append(b < 0 || " \"<>\\^`{|}".indexOf(b) >= 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
            URL getUrl = new URL(encoded.toString());
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type",
                    "application/json");
            connection.connect();
            connection.getInputStream();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String line;
            String response = "";
            System.out.println("Contents of post request start");
            // readLine drops line terminators, so a multi-line reply is joined into one line with
            // no separators.
            while ((line = in.readLine()) != null) {
                response = response + line;
                System.out.println(line);
            }
            System.out.println("Contents of post request ends");
            in.close();
            connection.disconnect();
            System.out.println("========返回的结果的为========" + response);
            return response;
        } catch (Exception e) {
            Log.i("ScoreAdd", e.toString());
            e.printStackTrace();
            // Every failure (bad URL, timeout after 10 seconds, error status) collapses into this
            // single marker string, and the exception detail is only logged.
            return "network_over";
        } finally {
            // Runs after the try's own close and disconnect as well as after a failure, so the
            // reader and connection are released on every path.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @param url  请求链接
     * @param json 写入请求体的参数
     * @return 返回请求数据
     */
    public static String requestFix(String url, String json) {
        try {
            System.out.println("**************开始http通讯**************");
            System.out.println("**************调用的接口地址为**************" + url);
            System.out.println("**************请求发送的数据为**************" + json);
            URL getUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type",
                    "application/json");
            connection.connect();
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // The body is the JSON text in UTF-8. A null json throws here and returns
            // "network_over".
            byte[] bs = json.getBytes("UTF-8");
            dataOutputStream.write(bs, 0, bs.length);
            dataOutputStream.flush();
            dataOutputStream.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String line;
            String response = "";
            System.out.println("Contents of post request start");
            while ((line = in.readLine()) != null) {
                response = response + line;
                System.out.println(line);
            }
            System.out.println("Contents of post request ends");
            in.close();
            connection.disconnect();
            System.out.println("========返回的结果的为========" + response);
            return response;
        } catch (Exception e) {
            Log.i("network_over", e.toString());
            e.printStackTrace();
            return "network_over";
        }
    }


    // 判断服务器返回数据中 msg.success 是否为 "true"
    public static boolean checkRequest(String result) throws JSONException {
        // Throws JSONException if the reply is not a JSON object or lacks "msg" or "success". It
        // is parsed twice because "msg" is read as a string that holds JSON itself, e.g.
        // {"msg":"{\"success\":\"true\"}"} gives true, and any other success value gives false.
        JSONObject object = new JSONObject(result);
        String msg = object.getString("msg");
        JSONObject jsonObject = new JSONObject(msg);
        String success = jsonObject.getString("success");
        if (success.equals("true")) {
            return true;
        } else {
            return false;
        }
    }
}
