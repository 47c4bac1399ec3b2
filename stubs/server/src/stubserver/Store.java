package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in server: the records, kept per tenant (kindergarten id, or "crm") and collection. */
class Store {
    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    private final AtomicLong next = new AtomicLong(1000);

    synchronized List<JsonObject> all(String tenant, String coll) {
        return data.computeIfAbsent(tenant + "|" + coll, k -> new ArrayList<>());
    }

    /** Stores a record; it gets an id when it has none, and the time it was made (create_date, also read as create_time; one sent in milliseconds kept in the same form). */
    synchronized JsonObject add(String tenant, String coll, JsonObject rec) {
        if (!rec.has("id")) rec.addProperty("id", next.incrementAndGet());
        else next.set(Math.max(next.get(), num(rec.get("id"))));
        String sent = String.valueOf(str(rec.get("create_date")));
        if (!rec.has("create_date") || sent.matches("\\d{12,}")) rec.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rec.has("create_date") ? new Date(Long.parseLong(sent)) : new Date()));
        if (!rec.has("create_time")) rec.add("create_time", rec.get("create_date"));
        all(tenant, coll).add(rec);
        return rec;
    }

    synchronized JsonObject byId(String tenant, String coll, String id) {
        for (JsonObject r : all(tenant, coll)) if (id != null && id.equals(str(r.get("id")))) return r;
        return null;
    }

    /** A record of any collection of the tenant (ids are given out once per server). */
    synchronized JsonObject anyById(String tenant, String id) {
        for (String k : data.keySet())
            if (k.startsWith(tenant + "|") && byId(tenant, k.substring(tenant.length() + 1), id) != null) return byId(tenant, k.substring(tenant.length() + 1), id);
        return null;
    }

    synchronized boolean remove(String tenant, JsonObject rec) {
        for (Map.Entry<String, List<JsonObject>> e : data.entrySet())
            if (e.getKey().startsWith(tenant + "|") && e.getValue().remove(rec)) return true;
        return false;
    }

    /** The records whose fields equal every filter that names one of their fields. */
    synchronized List<JsonObject> find(String tenant, String coll, Map<String, String> filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(tenant, coll)) {
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet())
                if (r.has(f.getKey()) && !f.getValue().isEmpty() && !f.getValue().equals(str(r.get(f.getKey())))) ok = false;
            if (ok) out.add(r);
        }
        return out;
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonElement e) {
        try { return Long.parseLong(str(e)); } catch (NumberFormatException x) { return 0; }
    }
}
