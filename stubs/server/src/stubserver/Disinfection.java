/*
 * Answers the disinfection paths by name in run, reading and writing Store collections through
 * find, which drops any filter whose value is null or empty. Periods are plain strings: a day, a
 * month "yyyy-MM", a week "term-n" or a term id, listed by periods and weeks from a term's dates
 * and turned into display text by name. Records leave through show, which adds their photos and
 * period text, so every record list carries attach_list and cycle_name. today is fixed when the
 * object is made, and the current-period and missing-period answers all measure against it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: disinfection (消杀), worked out from the stored areas (disinfect/area), their plans
 * (disinfect/plan: which way an area is due at, each day "d", week "w", month "m" or term "t"), the
 * terms (gardenstand/term, with their first and last days) and what the app records (disinfect/record,
 * the photos in disinfect/file). A week is "term-n", the n-th seven days of its term; a month "yyyy-MM".
 * Lists come back as rows (the router pages them), the rest as the answer's obj.
 */
class Disinfection {
    /**
     * The two arrays line up by index: none emits one entry per cycle in this order, each under
     * the matching OBJS key.
     */
    private static final String[] CYCLES = {"d", "w", "m", "t"}, OBJS = {"day_obj", "week_obj", "month_obj", "term_obj"};
    private final Store store;
    private final String tenant;
    private final Params p;
    /**
     * The yyyy-MM-dd form sorts as text in date order, which the period and term comparisons below
     * rely on.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    Disinfection(Store store, String tenant, Params p) {
        this.store = store;
        this.tenant = tenant;
        this.p = p;
    }

    Object run(String what) {
        switch (what) {
            // A missing or empty term_id selects the default term; an unknown id gives no term and
            // an empty list.
            case "weeks": return weeks(term(p.get("term_id")));
            case "months": {
                List<JsonObject> out = new ArrayList<>();
                JsonObject t = term(p.get("term_id"));
                // Periods run up to the term's last day, so every month of the term is listed;
                // seq_no counts from 1 in that order.
                if (t != null) for (String m : periods(t, "m", Store.str(t.get("end_date")))) out.add(obj("month_id", m, "seq_no", String.valueOf(out.size() + 1)));
                return out;
            }
            case "manage": { // the areas due at a way in a period, with what was recorded there
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : store.all(tenant, "disinfect/area")) {
                    // An area with no plan for the given way and cycle is left out; a way or cycle
                    // not sent matches any plan.
                    if (plans(Store.str(a.get("id")), p.get("disi_way"), p.get("cycle_type")).isEmpty()) continue;
                    List<JsonObject> recs = records(Store.str(a.get("id")), p.get("disi_way"), p.get("cycle_type"), p.get("cycle_val"));
                    // disi_staus is "0" when nothing was recorded for the period and "1"
                    // otherwise.
                    JsonObject o = obj("id", Store.str(a.get("id")), "area_name", Store.str(a.get("site_name")), "disi_staus", recs.isEmpty() ? "0" : "1");
                    JsonArray photos = new JsonArray();
                    // The photos of all the period's records are gathered into one flat array.
                    recs.forEach(r -> photos.addAll(r.getAsJsonArray("attach_list")));
                    o.add("disi_record_arr", array(recs));
                    o.add("disi_attach_arr", photos);
                    out.add(o);
                }
                return out;
            }
            case "more": {
                List<JsonObject> out = records(p.get("disi_area"), p.get("disi_way"), p.get("cycle_type"), p.get("cycle_val"));
                out.forEach(r -> r.add("disi_attach_arr", r.get("attach_list")));
                return out;
            }
            case "finish": {
                List<JsonObject> out = new ArrayList<>();
                JsonElement arr = Params.json(p.get("recordArr"));
                // Each element is stored as a new record; an empty or unusable array gives null.
                if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) out.add(add(e.getAsJsonObject()));
                return out.isEmpty() ? null : array(out);
            }
            case "upload": { // a record (new when its id is 0) and, in place of its photos, the files uploaded
                JsonElement r = Params.json(p.get("recordObj")), files = Params.json(p.get("fileArr"));
                if (r == null || !r.isJsonObject()) return null;
                JsonObject rec = store.byId(tenant, "disinfect/record", Store.str(r.getAsJsonObject().get("id")));
                // When no stored record has the sent id, the sent object is stored as a new
                // record; an existing record only takes the new disi_type, and its other sent
                // fields are ignored.
                if (rec == null) rec = add(r.getAsJsonObject());
                else rec.add("disi_type", r.getAsJsonObject().get("disi_type"));
                String id = Store.str(rec.get("id"));
                // The record's earlier files are all removed first, so fileArr replaces the
                // photos; a missing fileArr leaves the record with none.
                store.find(tenant, "disinfect/file", Collections.singletonMap("rec_id", id)).forEach(f -> store.remove(tenant, f));
                if (files != null && files.isJsonArray()) for (JsonElement f : files.getAsJsonArray()) {
                    // The attachment is looked up only for its file_path; an unknown attach_id
                    // stores an empty path.
                    JsonObject attach = store.byId(tenant, "pub/attach", Store.str(f.getAsJsonObject().get("attach_id")));
                    store.add(tenant, "disinfect/file", obj("rec_id", id, "attach_id", Store.str(f.getAsJsonObject().get("attach_id")),
                            "file_path", attach == null ? "" : Store.str(attach.get("file_path"))));
                }
                return rec;
            }
            case "records": { // an area's records of one term or all
                List<JsonObject> out = new ArrayList<>();
                // Without a term_id the filter is dropped and the area's records of every term
                // come back.
                for (JsonObject r : find("disinfect/record", "disi_area", p.get("disi_area"), "term_id", p.get("term_id"))) out.add(show(r));
                return out;
            }
            case "done": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : find("disinfect/record", "disi_area", p.get("disi_area"), "disi_way", p.get("disi_way"), "term_id", p.get("term_id"))) out.add(show(r));
                return out;
            }
            case "scan": case "plans": { // an area's ways, each with the current period and whether it is done
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject plan : plans(p.get("disi_area"), null, null)) {
                    // The period that holds today decides is_have, and disi_id is the first such
                    // record's id, or "0" when there is none.
                    String cycle = Store.str(plan.get("cycle")), now = now(cycle);
                    List<JsonObject> recs = records(p.get("disi_area"), Store.str(plan.get("disi_way")), cycle, now);
                    JsonObject o = obj("cycle", cycle, "cycle_val", now, "disi_area", p.get("disi_area"), "disi_way", Store.str(plan.get("disi_way")),
                            "way_name", way(Store.str(plan.get("disi_way"))), "seq_no", String.valueOf(out.size() + 1), "disi_id", recs.isEmpty() ? "0" : Store.str(recs.get(0).get("id")));
                    o.addProperty("is_have", !recs.isEmpty());
                    o.addProperty("is_show", true);
                    if (what.equals("scan")) o.add("disi_list", array(recs));
                    out.add(o);
                }
                return out;
            }
            case "none": return none();
            case "goods": { // the goods of a warehouse counted by class
                Map<String, JsonObject> g = new LinkedHashMap<>();
                for (JsonObject s : find("disinfect/areashop", "wh_id", p.get("wh_id"))) {
                    JsonObject c = g.computeIfAbsent(Store.str(s.get("class_id")), k -> obj("class_id", k, "class_name", Store.str(s.get("class_name"))));
                    // Goods are grouped by class_id in first-seen order, and each class's count is
                    // the sum of its goods' handy_cnt.
                    c.addProperty("count", (c.has("count") ? c.get("count").getAsInt() : 0) + s.get("handy_cnt").getAsInt());
                }
                return new ArrayList<>(g.values());
            }
            case "shops": { // a warehouse's goods, used or not, of a class, by a part of their name
                List<JsonObject> out = new ArrayList<>();
                String key = p.get("goods_name");
                // Filters not sent are dropped, and without goods_name the name test is skipped.
                for (JsonObject s : find("disinfect/areashop", "wh_id", p.get("wh_id"), "is_none", p.get("is_none"), "class_id", p.get("class_id")))
                    if (key == null || String.valueOf(Store.str(s.get("goods_name"))).contains(key)) out.add(s);
                return out;
            }
            default: return null;
        }
    }

    /** What an area has not done in a term up to today, newest first: [{day_obj: {list}}, {week_obj}, {month_obj}, {term_obj}]. */
    private JsonArray none() {
        JsonObject t = term(p.get("term_id"));
        // Paging defaults to 10 rows on page 1; each cycle's list is paged on its own.
        int size = Integer.parseInt(p.get("page_size") == null ? "10" : p.get("page_size")), page = Integer.parseInt(p.get("page_no") == null ? "1" : p.get("page_no"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < CYCLES.length; i++) {
            List<JsonObject> due = new ArrayList<>();
            if (t != null && (p.get("cycle_type") == null || p.get("cycle_type").equals(CYCLES[i])))
                for (JsonObject plan : plans(p.get("disi_area"), null, CYCLES[i]))
                    for (String v : periods(t, CYCLES[i], today))
                        if (records(p.get("disi_area"), Store.str(plan.get("disi_way")), CYCLES[i], v).isEmpty())
                            due.add(0, obj("cycle_type", CYCLES[i], "cycle_val", v, "cycle_name", name(CYCLES[i], v), "disi_area", p.get("disi_area"),
                                    "disi_id", "0", "disi_way", Store.str(plan.get("disi_way")), "way_name", way(Store.str(plan.get("disi_way")))));
            JsonObject list = new JsonObject(), o = new JsonObject();
            // Both ends are clamped to the list's size: with 23 rows, size 10 and page 3 the slice
            // is 20 to 23 (3 rows); page 5 gives 23 to 23, an empty list.
            list.add("list", array(due.subList(Math.min(due.size(), (page - 1) * size), Math.min(due.size(), page * size))));
            o.add(OBJS[i], list);
            out.add(o);
        }
        return out;
    }

    /** A record as the app sent it, with its term, its creator's name and its way's name. */
    private JsonObject add(JsonObject r) {
        JsonObject rec = r.deepCopy();
        // The sent id is dropped, so the stored copy does not carry the id the app sent.
        rec.remove("id");
        String cycle = Store.str(rec.get("cycle_type")), val = Store.str(rec.get("cycle_val"));
        // The term comes from the period: a term id directly, a week "12-3" through its prefix
        // "12", a month through its first day "yyyy-MM-01", a day directly; without a cycle or
        // value, term_id is "".
        JsonObject t = cycle == null || val == null ? null : cycle.equals("t") ? term(val) : cycle.equals("w") ? term(val.replaceAll("-\\d+$", "")) : termOf(cycle.equals("m") ? val + "-01" : val);
        rec.addProperty("term_id", t == null ? "" : Store.str(t.get("id")));
        // Users are read from the "crm" collection, not the tenant's, and a later matching user
        // overwrites the name.
        for (JsonObject u : store.all("crm", "user"))
            if (Store.str(u.get("user_id")).equals(Store.str(rec.get("creator")))) rec.add("name", u.get("user_name"));
        rec.add("creator_name", rec.get("name"));
        rec.addProperty("way_name", way(Store.str(rec.get("disi_way"))));
        return store.add(tenant, "disinfect/record", rec);
    }

    /** The records of an area at a way in a period, each with its photos and how its period reads. */
    private List<JsonObject> records(String area, String way, String cycle, String val) {
        List<JsonObject> out = new ArrayList<>();
        // Any argument that is null or empty widens the match, so for example no cycle_val gives
        // the records of every period.
        for (JsonObject r : find("disinfect/record", "disi_area", area, "disi_way", way, "cycle_type", cycle, "cycle_val", val)) out.add(show(r));
        return out;
    }

    private JsonObject show(JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonArray photos = new JsonArray();
        // Photos are found by rec_id, and has_pic is their count.
        find("disinfect/file", "rec_id", Store.str(r.get("id"))).forEach(f -> photos.add(obj("file_path", Store.str(f.get("file_path")))));
        o.add("attach_list", photos);
        o.addProperty("has_pic", photos.size());
        o.addProperty("cycle_name", name(Store.str(r.get("cycle_type")), Store.str(r.get("cycle_val"))));
        return o;
    }

    private List<JsonObject> plans(String area, String way, String cycle) {
        return find("disinfect/plan", "disi_area", area, "disi_way", way, "cycle", cycle);
    }

    /** The stored records that match every value given (null or empty: any). */
    private List<JsonObject> find(String coll, String... kv) {
        Map<String, String> f = new LinkedHashMap<>();
        // Arguments come in key and value pairs; a pair with a null or empty value adds no
        // condition.
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null && !kv[i + 1].isEmpty()) f.put(kv[i], kv[i + 1]);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.all(tenant, coll)) {
            boolean ok = true;
            // With no conditions, ok stays true and every stored row is returned.
            for (Map.Entry<String, String> e : f.entrySet()) ok &= e.getValue().equals(Store.str(r.get(e.getKey())));
            if (ok) out.add(r);
        }
        return out;
    }

    private String way(String id) {
        JsonObject w = store.byId(tenant, "disinfect/managetype", id);
        return w == null ? "" : Store.str(w.get("way_name"));
    }

    /** A term by id, or the default one. */
    private JsonObject term(String id) {
        for (JsonObject t : store.all(tenant, "gardenstand/term"))
            if (id == null || id.isEmpty() ? "Y".equals(Store.str(t.get("is_default"))) : id.equals(Store.str(t.get("id")))) return t;
        return null;
    }

    private JsonObject termOf(String day) {
        for (JsonObject t : store.all(tenant, "gardenstand/term"))
            if (day.compareTo(Store.str(t.get("start_date"))) >= 0 && day.compareTo(Store.str(t.get("end_date"))) <= 0) return t;
        return null;
    }

    private List<JsonObject> weeks(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        if (t == null) return out;
        LocalDate start = LocalDate.parse(Store.str(t.get("start_date"))), end = LocalDate.parse(Store.str(t.get("end_date")));
        // Week n starts 7·(n−1) days after the term's start, and weeks are added while that start
        // is not after the end, so a 20-day term gets weeks starting on days 0, 7 and 14: three
        // weeks, the last running past the end.
        for (int n = 1; !start.plusDays(7L * (n - 1)).isAfter(end); n++) {
            LocalDate first = start.plusDays(7L * (n - 1));
            // The week that holds today is flagged is_default "1"; if today is outside the term,
            // none is.
            boolean now = today.compareTo(first.toString()) >= 0 && today.compareTo(first.plusDays(6).toString()) <= 0;
            out.add(obj("id", Store.str(t.get("id")) + "-" + n, "week_no", String.valueOf(n), "seq_no", String.valueOf(n), "is_default", now ? "1" : "0"));
        }
        return out;
    }

    /** The periods of a kind in a term, from its start up to the day given. */
    private List<String> periods(JsonObject t, String cycle, String upTo) {
        List<String> out = new ArrayList<>();
        // Periods stop at whichever comes first, the day given or the term's end.
        String start = Store.str(t.get("start_date")), end = Store.str(t.get("end_date")), last = upTo.compareTo(end) < 0 ? upTo : end;
        switch (cycle) {
            case "d": for (LocalDate d = LocalDate.parse(start); d.toString().compareTo(last) <= 0; d = d.plusDays(1)) out.add(d.toString()); break;
            // A week is included when its first day is on or before that last day.
            case "w": for (JsonObject w : weeks(t)) if (LocalDate.parse(start).plusDays(7L * (w.get("week_no").getAsInt() - 1)).toString().compareTo(last) <= 0) out.add(Store.str(w.get("id"))); break;
            // Months are compared as "yyyy-MM", so a term ending partway through a month still
            // includes that month.
            case "m": for (YearMonth m = YearMonth.parse(start.substring(0, 7)); m.toString().compareTo(last.substring(0, 7)) <= 0; m = m.plusMonths(1)) out.add(m.toString()); break;
            // A term counts as its own single period once it has started.
            default: if (start.compareTo(last) <= 0) out.add(Store.str(t.get("id")));
        }
        return out;
    }

    /** The period of a kind that today falls in. */
    private String now(String cycle) {
        // A term holding today is preferred over the default one; a week is "" when today falls in
        // no week of that term.
        JsonObject t = termOf(today) != null ? termOf(today) : term(null);
        switch (cycle) {
            case "d": return today;
            case "m": return today.substring(0, 7);
            case "w": {
                for (JsonObject w : weeks(t)) if ("1".equals(Store.str(w.get("is_default")))) return Store.str(w.get("id"));
                return "";
            }
            default: return t == null ? "" : Store.str(t.get("id"));
        }
    }

    /** How a period reads: the day, the week's number, the month, the term's name. */
    private String name(String cycle, String val) {
        if (cycle == null || val == null) return "";
        // The greedy pattern removes everything up to the last dash, so "12-3" reads as "3".
        if (cycle.equals("w")) return val.replaceAll(".*-", "");
        // A term reads as its other_name, or as the raw id when no term has that id.
        if (cycle.equals("t")) { JsonObject t = term(val); return t == null ? val : Store.str(t.get("other_name")); }
        return val;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments come in key and value pairs, and every value is stored as a string property.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
