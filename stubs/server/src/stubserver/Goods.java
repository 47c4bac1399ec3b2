package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the goods lines ({goods_id, goods_cnt}) of a warehouse order (by order_id) or of the
 * user's cart, kept in the holder's goods_list; read back with each line folded into its goods item.
 */
class Goods {
    private static final String SHOPS = "store/shop", CART = "store/buycart";

    /** op: add (a count to a line), set, del (goods_id, or several joined by ","), one, list, cart, move (cart lines to a new order), shops. */
    static Router.Answer run(Router router, Store store, String tenant, String coll, String op, Params p) {
        JsonObject holder = CART.equals(coll) ? cart(store, tenant, p) : store.byId(tenant, coll, p.get("order_id"));
        switch (op) {
            case "add": case "set": {
                if (holder == null) return Router.Answer.fail("单据不存在");
                int n = Integer.parseInt(p.get("goods_cnt"));
                synchronized (store) { put(holder, p.get("goods_id"), op.equals("add") ? lines(holder).getOrDefault(p.get("goods_id"), 0) + n : n); }
                return Router.Answer.ok(holder);
            }
            case "del": {
                if (holder == null) return Router.Answer.fail("单据不存在");
                synchronized (store) { for (String id : p.get("goods_id", "goods_ids").split(",")) put(holder, id, 0); }
                return Router.Answer.ok(holder);
            }
            case "one": return holder == null ? Router.Answer.fail("查询值为空") : Router.Answer.ok(fold(store, tenant, holder));
            case "list": return rows(router.list(tenant, coll, p, r -> true), r -> fold(store, tenant, r));
            case "cart": return Router.Answer.ok(fold(store, tenant, holder).get("goods_list"));
            case "move": {
                JsonObject order = p.record(), cart = cart(store, tenant, p);
                order.remove("goods_ids");
                order.addProperty("creator", p.get("user_id"));
                synchronized (store) {
                    for (String id : p.get("goods_ids").split(",")) {
                        put(order, id, lines(cart).getOrDefault(id, 0));
                        put(cart, id, 0);
                    }
                }
                return Router.Answer.ok(store.add(tenant, coll, order));
            }
            case "shops": { // the goods found by search_key, each spec with its count in the cart and in the order
                String key = p.get("search_key");
                Map<String, Integer> inCart = lines(cart(store, tenant, p)), inOrder = holder == null ? new LinkedHashMap<>() : lines(holder);
                return rows(router.list(tenant, SHOPS, p, r -> key == null || Store.str(r.get("goods_name")).contains(key)), r -> {
                    JsonObject g = r.deepCopy();
                    for (JsonElement s : g.getAsJsonArray("spec_goods")) {
                        String id = Store.str(s.getAsJsonObject().get("goods_id"));
                        s.getAsJsonObject().addProperty("cart_goods_cnt", inCart.getOrDefault(id, 0));
                        s.getAsJsonObject().addProperty("order_goods_cnt", inOrder.getOrDefault(id, 0));
                    }
                    return g;
                });
            }
            default: return Router.Answer.fail("未知操作 " + op);
        }
    }

    /** The user's cart, made on first use. */
    private static JsonObject cart(Store store, String tenant, Params p) {
        synchronized (store) {
            for (JsonObject c : store.all(tenant, CART)) if (p.get("user_id").equals(Store.str(c.get("creator")))) return c;
            JsonObject c = new JsonObject();
            c.addProperty("creator", p.get("user_id"));
            return store.add(tenant, CART, c);
        }
    }

    private static Map<String, Integer> lines(JsonObject holder) {
        Map<String, Integer> m = new LinkedHashMap<>();
        if (holder.get("goods_list") instanceof JsonArray)
            for (JsonElement e : holder.getAsJsonArray("goods_list"))
                m.merge(Store.str(e.getAsJsonObject().get("goods_id")), Integer.parseInt(Store.str(e.getAsJsonObject().get("goods_cnt"))), Integer::sum);
        return m;
    }

    /** Sets the count of a line; a count of 0 or less drops it. */
    private static void put(JsonObject holder, String goodsId, int count) {
        Map<String, Integer> m = lines(holder);
        if (count > 0) m.put(goodsId, count); else m.remove(goodsId);
        JsonArray a = new JsonArray();
        m.forEach((id, n) -> {
            JsonObject l = new JsonObject();
            l.addProperty("goods_id", id);
            l.addProperty("goods_cnt", n);
            a.add(l);
        });
        holder.add("goods_list", a);
    }

    /** A copy of the holder whose goods_list holds its goods items: name, class, picture, count and the specs in it. */
    private static JsonObject fold(Store store, String tenant, JsonObject holder) {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        lines(holder).forEach((id, n) -> {
            JsonObject shop = null, spec = null;
            for (JsonObject s : store.all(tenant, SHOPS))
                for (JsonElement e : s.getAsJsonArray("spec_goods"))
                    if (shop == null && id.equals(Store.str(e.getAsJsonObject().get("goods_id")))) { shop = s; spec = e.getAsJsonObject(); }
            JsonObject item = items.computeIfAbsent(shop == null ? id : Store.str(shop.get("goods_id")), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", k);
                o.addProperty("goods_cnt", 0);
                o.add("spec_goods", new JsonArray());
                return o;
            });
            if (shop != null) for (String f : new String[]{"goods_name", "class_path_name", "pic_url"}) item.add(f, shop.get(f));
            item.addProperty("goods_cnt", item.get("goods_cnt").getAsInt() + n);
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", id);
            line.addProperty("goods_cnt", n);
            if (spec != null) line.add("spec", spec.get("spec"));
            item.getAsJsonArray("spec_goods").add(line);
        });
        JsonObject o = holder.deepCopy();
        if (!o.has("order_no")) o.add("order_no", holder.get("id")); // its number: the id it was stored under
        JsonArray a = new JsonArray();
        items.values().forEach(a::add);
        o.add("goods_list", a);
        return o;
    }

    /** The answer of a list with each row replaced. */
    private static Router.Answer rows(Router.Answer a, java.util.function.UnaryOperator<JsonObject> each) {
        JsonArray rows = a.obj.isJsonArray() ? a.obj.getAsJsonArray() : a.obj.getAsJsonObject().getAsJsonArray("list");
        for (int i = 0; i < rows.size(); i++) rows.set(i, each.apply(rows.get(i).getAsJsonObject()));
        return a;
    }
}
