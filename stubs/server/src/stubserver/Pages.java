package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in server: the kindergarten's web pages, a plain HTML page of the request and the stored records. */
class Pages {
    static String page(String path, Params p, List<JsonObject> rows) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
            .append(esc(path)).append("</title></head><body><h1>").append(esc(path)).append("</h1><table id=\"params\">");
        for (Map.Entry<String, String> e : p.values.entrySet())
            h.append("<tr><th>").append(esc(e.getKey())).append("</th><td>").append(esc(e.getValue())).append("</td></tr>");
        h.append("</table><table id=\"rows\">");
        Set<String> cols = new LinkedHashSet<>();
        rows.forEach(r -> cols.addAll(r.keySet()));
        h.append("<tr>");
        cols.forEach(c -> h.append("<th>").append(esc(c)).append("</th>"));
        h.append("</tr>");
        for (JsonObject r : rows) {
            h.append("<tr>");
            cols.forEach(c -> h.append("<td>").append(esc(r.has(c) ? Store.str(r.get(c)) : "")).append("</td>"));
            h.append("</tr>");
        }
        return h.append("</table><p>").append(rows.size()).append(" records</p>")
            .append("<button onclick=\"window.hzkj_js && window.hzkj_js._base_activity_finish()\">返回</button></body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
