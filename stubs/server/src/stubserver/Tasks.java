package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server: a to-do (process/handletask, by task_id or id) decided by its handler. The task is
 * done (status f) with the result (a agree, t refuse, b send back) and the handler's words; the
 * application it names (context_id in the collection routed) takes what was sent and passes (f) on
 * an agreement, or is refused (t) or sent back (b).
 */
class Tasks {
    static Router.Answer decide(Store store, String tenant, String coll, Params p) {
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
                app.addProperty("status", "a".equals(result) ? "f" : result);
                if (coll.equals("worktime/worktime")) app.addProperty("extra_work_status", "a".equals(result) ? "ok" : "t".equals(result) ? "no" : result);
            }
        }
        return Router.Answer.ok(task);
    }
}
