/*
 * Turns a map into an a=1&b=2 form body, in the map's own iteration order, URL-encoding names and
 * values as UTF-8 when asked.
 */
package qqkj.qqkj_library.network.param;

import java.net.URLEncoder;
import java.util.Map;

/** Builds a form body (a=1&b=2) from a map. */
public class HttpParamUtil {

    public static HttpParamUtil getIns() {
        return new HttpParamUtil();
    }

    /** encode: URL-encode the names and values (null values are sent empty). */
    public String get_map_param(Map<String, Object> map, boolean encode) {
        StringBuilder body = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            // A null value still sends its name, so {a: null} gives "a=", while an entry with a
            // null key is dropped entirely.
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            // The separator goes before every pair but the first, so no leading or trailing &
            // appears.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode ? enc(entry.getKey()) : entry.getKey()).append('=').append(encode ? enc(value) : value);
        }
        return body.toString();
    }

    private static String enc(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
