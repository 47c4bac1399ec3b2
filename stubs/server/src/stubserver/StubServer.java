package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the kindergarten's own server and the CRM login service, which cannot be had here:
 * one HTTP server on 127.0.0.1 that stores what the app posts and answers from what it stored.
 * CRM paths live under /crm, each kindergarten's paths under /k/&lt;kinder id&gt; (its url_host) or at
 * the root (the first kindergarten). Settings: --port, --bind, --public-url, --ws-port, --seed,
 * --files, each also a system property hz.server.&lt;name&gt; or a variable HZ_SERVER_&lt;NAME&gt;.
 */
public class StubServer {
    final Store store = new Store();
    final Router router;
    public final String publicUrl;
    public final int port, wsPort;
    final File files;
    private final HttpServer http;
    private final WsChat chat;
    private String firstKinder = "";
    private static final Pattern KINDER = Pattern.compile("^/k/([^/]+)(/.*)$");

    public static void main(String[] args) throws Exception {
        StubServer s = start(args);
        System.out.println("stand-in server at " + s.publicUrl + " (CRM " + s.publicUrl + "/crm), chat ws://127.0.0.1:" + s.wsPort);
    }

    public static StubServer start(String... args) throws IOException {
        Map<String, String> a = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) a.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        return new StubServer(a);
    }

    private StubServer(Map<String, String> a) throws IOException {
        String bind = setting(a, "bind", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(bind, Integer.parseInt(setting(a, "port", "8090"))), 0);
        port = http.getAddress().getPort();
        publicUrl = setting(a, "public-url", "http://" + bind + ":" + port).replaceAll("/+$", "");
        files = new File(setting(a, "files", new File(System.getProperty("java.io.tmpdir"), "hz-server-files").getPath()));
        files.mkdirs();
        seed(new File(setting(a, "seed", "stubs/server/seed.json")));
        router = new Router(this);
        chat = new WsChat(bind, Integer.parseInt(setting(a, "ws-port", String.valueOf(setting(a, "port", "8090").equals("0") ? 0 : port + 1))));
        wsPort = chat.port();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    private static String setting(Map<String, String> a, String key, String def) {
        String v = a.get(key);
        if (v == null) v = System.getProperty("hz.server." + key);
        if (v == null) v = System.getenv("HZ_SERVER_" + key.toUpperCase().replace('-', '_'));
        return v == null ? def : v;
    }

    public void stop() {
        http.stop(0);
        chat.stop();
    }

    /** The address a kindergarten's calls go to: its url_host. */
    String kinderUrl(String kinderId) {
        return publicUrl + "/k/" + kinderId;
    }

    /** Users and kindergartens go to the CRM; each kindergarten gets the common records and its own. */
    private void seed(File f) throws IOException {
        JsonObject s;
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) { s = JsonParser.parseReader(r).getAsJsonObject(); }
        s.getAsJsonArray("users").forEach(u -> store.add("crm", "user", u.getAsJsonObject()));
        load("crm", s.getAsJsonObject("crm"));
        for (JsonElement e : s.getAsJsonArray("kinders")) {
            JsonObject k = e.getAsJsonObject();
            String id = Store.str(k.get("id"));
            if (firstKinder.isEmpty()) firstKinder = id;
            load(id, s.getAsJsonObject("common"));
            load(id, (JsonObject) k.remove("data"));
            store.add("crm", "kinder", k);
        }
    }

    private void load(String tenant, JsonObject colls) {
        if (colls != null)
            colls.entrySet().forEach(c -> c.getValue().getAsJsonArray().forEach(r -> store.add(tenant, c.getKey(), r.getAsJsonObject().deepCopy())));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", ""), tenant = firstKinder;
        if (path.startsWith("/crm/")) { tenant = "crm"; path = path.substring(4); }
        Matcher m = KINDER.matcher(path);
        if (m.matches()) { tenant = m.group(1); path = m.group(2); }
        try {
            if (path.startsWith("/files/")) {
                File f = new File(files, path.substring(7).replaceAll("[/\\\\]", ""));
                if (f.isFile()) { send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath())); return; }
            }
            Params p = Params.of(ex);
            String[] r = router.route(path);
            if (r == null) {
                System.err.println("stand-in server: unknown path " + ex.getRequestMethod() + " " + ex.getRequestURI());
                String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
                if (!"GET".equals(ex.getRequestMethod()) || !accept.contains("text/html")) {
                    Router.Answer a = Router.Answer.fail("地址不存在: " + path);
                    send(ex, 200, "application/json; charset=utf-8", a.body(10012).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                r = new String[]{"page"};
            }
            Router.Answer a = router.run(r, tenant, path, p);
            if (a.html != null) send(ex, 200, "text/html; charset=utf-8", a.html.getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", a.body(a.success ? 0 : -1).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("stand-in server: " + ex.getRequestURI() + ": " + e);
            send(ex, 200, "application/json; charset=utf-8", Router.Answer.fail(String.valueOf(e)).body(-1).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }
}
