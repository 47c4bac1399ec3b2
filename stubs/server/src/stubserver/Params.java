package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in server: the request's parameters from the query, a form, a multipart or a JSON body. */
class Params {
    final Map<String, String> values = new LinkedHashMap<>();
    final List<String[]> fileNames = new ArrayList<>(); // field name, file name
    final List<byte[]> fileBytes = new ArrayList<>();

    static Params of(HttpExchange ex) throws IOException {
        Params p = new Params();
        p.form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) p.multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (body.length > 0) {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
                    p.values.put(e.getKey(), Store.str(e.getValue()));
            } else p.form(s);
        }
        return p;
    }

    String get(String... keys) {
        for (String k : keys) if (values.get(k) != null && !values.get(k).isEmpty()) return values.get(k);
        return null;
    }

    /** The parameters as a record: JSON object values are spread into it, JSON arrays kept as arrays. */
    JsonObject record() {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : values.entrySet()) {
            JsonElement j = json(e.getValue());
            if (j != null && j.isJsonObject()) j.getAsJsonObject().entrySet().forEach(x -> r.add(x.getKey(), x.getValue()));
            else if (j != null && j.isJsonArray()) r.add(e.getKey(), j);
            else r.addProperty(e.getKey(), e.getValue());
        }
        return r;
    }

    static JsonElement json(String s) {
        if (s == null || !(s.startsWith("{") || s.startsWith("["))) return null;
        try { return JsonParser.parseString(s); } catch (RuntimeException e) { return null; }
    }

    private void form(String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            values.put(k, v.replace("$$", " "));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = name.matcher(head), f = file.matcher(head);
            if (!n.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                fileNames.add(new String[]{n.group(1), new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
                fileBytes.add(bytes);
            } else values.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
