package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: staff attendance, computed from the shifts (attendance/shift: a user's up and down times, every day
 * from begin_date or the day the shift was made, or only on its shift_date), the punches the app posts
 * (attendance/staffio, each naming its shift point by sa_id: the shift's id and 1 for up or 2 for down, on the day of its
 * io_date), the attendance ways and the leave records (leaveapply).
 * A punched point is on time (zc), an up punch after its time is late (cd), a down punch before its time early (zt);
 * a point left unpunched once its day is over, an up point once its shift is over, or a point once a later point of the
 * day is punched, is missing (qk), unless the user is on leave that day.
 */
class Attendance {
    private static final String[] KINDS = {"zc", "正常", "cd", "迟到", "zt", "早退", "qk", "缺卡", "qj", "请假"};
    private final Store store;
    private final String tenant, today = LocalDate.now().toString(), now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    private final Params p;

    Attendance(Store store, String tenant, Params p) {
        this.store = store;
        this.tenant = tenant;
        this.p = p;
    }

    /** The answer of an attendance path, or null when there is nothing to answer (an update that finds no punch). */
    JsonElement run(String op) {
        String date = p.get("shift_date", "date") == null ? today : p.get("shift_date", "date"), org = p.get("org_id"), user = p.get("user_id");
        switch (op) {
            case "shifts": return array(points(user, date));
            case "punches": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject io : store.all(tenant, "attendance/staffio"))
                    if (s(io, "user_id").equals(user) && s(io, "date").equals(date)) rows.add(way(io.deepCopy()));
                rows.forEach(r -> r.addProperty("is_lock", "no"));
                return array(rows);
            }
            case "repunch": { // the punch of the shift point sa_id moves to the new time
                JsonObject io = punch(user, p.get("sa_id"), date);
                if (io == null) return null;
                io.addProperty("io_date", p.get("new_io_date"));
                io.addProperty("attendWay_id", p.get("attend_way_id"));
                return io;
            }
            case "ways": { // the ways sent replace the branch's ways
                String branch = p.values.getOrDefault("branch_id", "");
                store.all(tenant, "attendance/attendway").removeIf(w -> s(w, "branch_id").equals(branch));
                JsonArray out = new JsonArray();
                JsonElement rows = Params.json(p.get("attendWayObj"));
                if (rows != null && rows.isJsonArray())
                    for (JsonElement w : rows.getAsJsonArray()) {
                        w.getAsJsonObject().addProperty("branch_id", branch);
                        out.add(store.add(tenant, "attendance/attendway", w.getAsJsonObject()));
                    }
                return out;
            }
            case "day": return counts(staff(date, org), date);
            case "departments": {
                JsonArray out = new JsonArray();
                for (JsonObject d : store.all(tenant, "department/department")) {
                    JsonObject c = counts(staff(date, s(d, "id")), date), o = new JsonObject();
                    o.add("id", d.get("id"));
                    o.add("name", d.get("name"));
                    o.add("yd_count", c.get("yd_count"));
                    o.add("zc_count", c.get("zc_count"));
                    out.add(o);
                }
                return out;
            }
            case "numbers": {
                JsonObject c = counts(staff(date, org), date), o = new JsonObject();
                o.add("have_clock_number", c.get("zc_count"));
                o.add("no_clock_number", c.get("wdk_count"));
                return o;
            }
            case "have": case "none": { // staff who punched (select_type 2: late ones) or did not, by department
                Map<String, JsonArray> g = new LinkedHashMap<>();
                for (JsonObject m : staff(date, org)) {
                    List<JsonObject> ps = points(s(m, "user_id"), date);
                    boolean punched = ps.stream().anyMatch(r -> !s(r, "io_date").isEmpty());
                    boolean late = ps.stream().anyMatch(r -> s(r, "io_date_type").equals("cd"));
                    if (op.equals("have") ? !punched || "2".equals(p.get("select_type")) && !late : punched || onLeave(m, date)) continue;
                    StringBuilder rec = new StringBuilder();
                    for (JsonObject r : ps)
                        rec.append(rec.length() == 0 ? "" : "，").append(label(r)).append(" ").append(s(r, "io_date").isEmpty() ? "未打卡" : s(r, "io_date").substring(11, 16))
                           .append(" ").append(kind(s(r, "io_date_type")));
                    JsonObject o = new JsonObject();
                    o.add("staff_name", m.get("staff_name"));
                    o.add("dept_name", m.get("dept_name"));
                    o.add("pic_url", m.get("pic_url"));
                    o.addProperty("record", rec.toString().trim());
                    g.computeIfAbsent(s(m, "dept_name"), k -> new JsonArray()).add(o);
                }
                JsonArray out = new JsonArray();
                g.forEach((name, list) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", name);
                    o.addProperty("count", list.size());
                    o.add("list", list);
                    out.add(o);
                });
                return out;
            }
            case "early": case "late": { // up punches of the day: earliest first, or the late ones, latest first
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : staff(date, null))
                    for (JsonObject r : points(s(m, "user_id"), date))
                        if (s(r, "time_point_type").equals("up") && !s(r, "io_date").isEmpty() && (op.equals("early") || s(r, "io_date_type").equals("cd"))) {
                            JsonObject o = new JsonObject();
                            o.add("staff_name", m.get("staff_name"));
                            o.add("io_date", r.get("io_date"));
                            rows.add(o);
                        }
                rows.sort(Comparator.comparing(o -> s(o, "io_date")));
                if (op.equals("late")) Collections.reverse(rows);
                return array(rows);
            }
            case "month": { // the staff of the period, and how many of them have each kind
                JsonObject o = new JsonObject();
                List<JsonObject> all = staff(date, org);
                o.addProperty("count", all.size());
                JsonArray list = new JsonArray();
                for (int k = 0; k < KINDS.length; k += 2) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", KINDS[k + 1]);
                    c.addProperty("type", KINDS[k]);
                    int n = 0;
                    for (JsonObject m : all) if (marks(m, date, KINDS[k]).size() > 0) n++;
                    c.addProperty("count", n);
                    list.add(c);
                }
                o.add("list", list);
                return o;
            }
            case "staff": { // the staff with the kind "type" in the period, each with the days
                JsonArray list = new JsonArray();
                for (JsonObject m : staff(date, org)) {
                    JsonArray days = marks(m, date, p.get("type"));
                    if (days.size() == 0) continue;
                    JsonObject o = new JsonObject();
                    o.add("staff_name", m.get("staff_name"));
                    o.addProperty("show_hint", days.size() + "次");
                    o.add("list", days);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return o;
            }
            case "mine": { // the asking user's month, a row for each kind
                JsonArray out = new JsonArray();
                for (JsonObject m : staff(date, null)) {
                    if (!s(m, "user_id").equals(user)) continue;
                    for (int k = 0; k < KINDS.length; k += 2) {
                        JsonObject o = new JsonObject();
                        JsonArray days = marks(m, date, KINDS[k]);
                        o.addProperty("name", KINDS[k + 1]);
                        o.addProperty("type", 0);
                        o.addProperty("color", k == 0 ? "#0cb680" : "#f08126");
                        o.addProperty("show_hint", days.size() + "次");
                        o.add("list", days);
                        out.add(o);
                    }
                }
                return out;
            }
            default: return null;
        }
    }

    /** The days of a period: a day, or a month up to today. */
    private List<String> days(String date) {
        List<String> out = new ArrayList<>();
        if (date.length() > 7) out.add(date);
        else for (LocalDate d = LocalDate.parse(date + "-01"); d.toString().startsWith(date) && d.toString().compareTo(today) <= 0; d = d.plusDays(1)) out.add(d.toString());
        return out;
    }

    private boolean applies(JsonObject shift, String day) {
        String only = s(shift, "shift_date"), from = s(shift, "begin_date").isEmpty() ? s(shift, "create_date") : s(shift, "begin_date");
        return only.isEmpty() ? day.compareTo(day(from)) >= 0 : only.equals(day);
    }

    /** The staff with a shift in the period (of the department org, when given): user, name, department. */
    private List<JsonObject> staff(String date, String org) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject sh : store.all(tenant, "attendance/shift"))
            if ((org == null || org.equals(s(sh, "org_id"))) && days(date).stream().anyMatch(d -> applies(sh, d))) out.putIfAbsent(s(sh, "user_id"), sh);
        return new ArrayList<>(out.values());
    }

    /** The shift points of a user's day, with their punches and states; today's first open point is the one to punch. */
    private List<JsonObject> points(String user, String day) {
        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, String> ends = new IdentityHashMap<>();
        for (JsonObject sh : store.all(tenant, "attendance/shift"))
            if (s(sh, "user_id").equals(user) && applies(sh, day))
                for (String t : new String[]{"up", "down"}) {
                    JsonObject r = new JsonObject();
                    r.addProperty("sa_id", Long.parseLong(s(sh, "id")) * 10 + (t.equals("up") ? 1 : 2));
                    r.addProperty("name", s(sh, "name") + " " + s(sh, t));
                    r.addProperty("time_point_type", t);
                    r.addProperty("commuter_time", day + " " + s(sh, t) + ":00");
                    ends.put(r, day + " " + s(sh, "down"));
                    JsonObject io = punch(user, s(r, "sa_id"), day);
                    if (io != null) {
                        r.addProperty("io_date", s(io, "io_date").replace('@', ' ')); // the older screen joins date and time by '@'
                        r.add("attach_id", io.get("attach_id"));
                        r.add("attendWay_id", io.get("attendWay_id"));
                        way(r);
                    }
                    out.add(r);
                }
        out.sort(Comparator.comparing(r -> s(r, "commuter_time")));
        boolean open = day.equals(today), leave = !leaves(user, day, day).isEmpty();
        for (int i = 0; i < out.size(); i++) {
            JsonObject r = out.get(i);
            String io = s(r, "io_date"), at = s(r, "commuter_time").substring(0, 16), state = "";
            if (!io.isEmpty()) state = s(r, "time_point_type").equals("up") ? io.substring(0, 16).compareTo(at) > 0 ? "cd" : "zc" : io.substring(0, 16).compareTo(at) < 0 ? "zt" : "zc";
            else if (!leave && (day.compareTo(today) < 0 || s(r, "time_point_type").equals("up") && now.compareTo(ends.get(r)) > 0
                    || out.subList(i + 1, out.size()).stream().anyMatch(x -> !s(x, "io_date").isEmpty()))) state = "qk";
            r.addProperty("io_date_type", state);
            r.addProperty("is_lock", open && io.isEmpty() && state.isEmpty() ? "yes" : "no");
            if (s(r, "is_lock").equals("yes")) open = false;
            r.addProperty("is_update", day.equals(today) && !io.isEmpty() && s(r, "time_point_type").equals("down") ? "yes" : "no");
            r.addProperty("is_fill_clock", state.matches("cd|zt|qk") ? "yes" : "no");
        }
        return out;
    }

    /** The latest punch of a user's shift point on a day. */
    private JsonObject punch(String user, String saId, String day) {
        JsonObject last = null;
        for (JsonObject io : store.all(tenant, "attendance/staffio"))
            if (s(io, "user_id").equals(user) && s(io, "sa_id").equals(saId) && day(s(io, "io_date")).equals(day)) last = io;
        return last;
    }

    /** A punch's way: its type (wifi, site) and name. */
    private JsonObject way(JsonObject r) {
        // an out-of-office punch holds the place it sent (its param's fields: type, name, latitude, ...)
        JsonObject w = r.has("latitude") ? r : store.byId(tenant, "attendance/attendway", s(r, "attendWay_id"));
        r.addProperty("type", w == null ? "" : s(w, "type"));
        r.addProperty("type_name", w == null ? "" : s(w, "name"));
        return r;
    }

    private List<JsonObject> leaves(String user, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : store.all(tenant, "leaveapply/leaveapply"))
            if (s(l, "user_id").equals(user) && day(s(l, "begin_date")).compareTo(to) <= 0 && day(s(l, "end_date")).compareTo(from) >= 0) out.add(l);
        return out;
    }

    private boolean onLeave(JsonObject m, String day) {
        return !leaves(s(m, "user_id"), day, day).isEmpty();
    }

    /** A day's counts: expected, present (punched), not punched, late, on leave. */
    private JsonObject counts(List<JsonObject> staff, String day) {
        int zc = 0, wdk = 0, cd = 0, qj = 0;
        for (JsonObject m : staff) {
            List<JsonObject> ps = points(s(m, "user_id"), day);
            boolean punched = ps.stream().anyMatch(r -> !s(r, "io_date").isEmpty());
            if (punched) zc++;
            if (onLeave(m, day)) qj++;
            else if (!punched) wdk++;
            if (ps.stream().anyMatch(r -> s(r, "io_date_type").equals("cd"))) cd++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("yd_count", staff.size());
        o.addProperty("zc_count", zc);
        o.addProperty("wdk_count", wdk);
        o.addProperty("cd_count", cd);
        o.addProperty("qj_count", qj);
        return o;
    }

    /** The occurrences of a kind for one of the staff in the period: {show_date, show_check, show_hint}. */
    private JsonArray marks(JsonObject m, String date, String kind) {
        JsonArray out = new JsonArray();
        List<String> days = days(date);
        if ("qj".equals(kind)) {
            if (!days.isEmpty())
                for (JsonObject l : leaves(s(m, "user_id"), days.get(0), days.get(days.size() - 1)))
                    out.add(mark(s(l, "begin_date") + " ~ " + s(l, "end_date"), s(l, "leave_status"), (s(l, "leave_cause_name") + " " + s(l, "remark")).trim()));
            return out;
        }
        for (String d : days)
            for (JsonObject r : points(s(m, "user_id"), d))
                if (s(r, "io_date_type").equals(kind))
                    out.add(mark(d + " " + label(r), "", s(r, "io_date").isEmpty() ? "未打卡" : s(r, "io_date").substring(11)));
        return out;
    }

    private static JsonObject mark(String date, String check, String hint) {
        JsonObject o = new JsonObject();
        o.addProperty("show_date", date);
        o.addProperty("show_check", check);
        o.addProperty("show_hint", hint);
        return o;
    }

    private static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    private static String label(JsonObject r) {
        return s(r, "time_point_type").equals("up") ? "上班" : "下班";
    }

    private static String kind(String k) {
        for (int i = 2; i < KINDS.length; i += 2) if (KINDS[i].equals(k)) return KINDS[i + 1];
        return "";
    }

    private static String s(JsonObject o, String key) {
        String v = Store.str(o.get(key));
        return v == null ? "" : v;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
