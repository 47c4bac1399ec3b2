package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server: a to-do (process/handletask, by task_id or id) decided by its handler. The task is
 * done (status f) with the result (a agree, t refuse, b send back) and the handler's words; the
 * application it names (context_id in the collection routed) takes what was sent and, in the field the
 * route names (field=value[:refused]), passes (value, or f) on an agreement, or is refused (t, or the route's refused value) or sent
 * back (b).
 */
class Tasks {
    /** A to-do (status a) of the application [app] for its approver: the checker it names, else the kindergarten's approver. */
    static void assign(Store store, String tenant, JsonObject app, String type, String title, JsonObject applicant) {
        JsonObject t = new JsonObject(), k = store.byId("crm", "kinder", tenant);
        String checker = Store.str(app.get("checker")), name = applicant == null ? "" : Store.str(applicant.get("user_name"));
        t.addProperty("handler_id", checker == null || checker.isEmpty() ? Store.str(k.get("approver")) : checker);
        t.addProperty("status", "a");
        t.addProperty("context_type", type);
        t.add("context_id", app.get("id"));
        if (!app.has("inst_id")) app.add("inst_id", app.get("id"));
        t.add("inst_id", app.get("inst_id"));
        t.addProperty("task_title", name + "的" + title);
        t.addProperty("inst_name", title); // the name of its kind, as the handled list shows it
        t.addProperty("assigner_name", name);
        t.addProperty("creator_name", name); // the applicant, as the handled list shows it
        t.addProperty("assign_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.addProperty("tache_temp_code", "check");
        t.addProperty("back_tache", "");
        store.add(tenant, "process/handletask", t);
    }

    static Router.Answer decide(Store store, String tenant, String coll, String state, Params p) {
        JsonObject task = store.byId(tenant, "process/handletask", p.get("task_id", "id"));
        String result = p.get("result", "status");
        if (task == null || result == null) return Router.Answer.fail("查询值为空");
        synchronized (store) {
            task.addProperty("status", "f");
            task.addProperty("result", result);
            task.addProperty("result_detail", p.get("result_detail", "remark", "opinion"));
            task.addProperty("finish_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            for (JsonObject u : store.all("crm", "user"))
                if (String.valueOf(p.get("user_id")).equals(Store.str(u.get("user_id")))) task.add("operator_name", u.get("user_name"));
            JsonObject app = store.byId(tenant, coll, Store.str(task.get("context_id")));
            if (app != null) {
                p.record().entrySet().forEach(e -> { if (!e.getKey().matches("id|task_id|user_id|un_id|branch_id")) app.add(e.getKey(), e.getValue()); });
                String[] to = state.split("=")[1].split(":");
                app.addProperty(state.split("=")[0], "a".equals(result) ? to[0] : "t".equals(result) && to.length > 1 ? to[1] : result);
            }
        }
        return Router.Answer.ok(task);
    }
}
