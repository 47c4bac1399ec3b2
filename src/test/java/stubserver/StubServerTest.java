package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StubServerTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start("--port", "0");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void loginChecksThePasswordAndSendsTheKindergartenBackHere() throws Exception {
        JsonObject ok = post(server.publicUrl + "/crm/api/userLogin", "service=3&account=13800000001&password=123456");
        assertEquals(server.publicUrl + "/k/1", ok.getAsJsonObject("obj").get("url_host").getAsString());
        JsonObject bad = post(server.publicUrl + "/crm/api/userLogin", "service=3&account=13800000001&password=000000");
        assertFalse(bad.get("success").getAsBoolean());
        assertEquals("账号或密码错误", bad.get("message").getAsString());
    }

    @Test
    public void whatIsAddedIsListedInItsOwnKindergarten() throws Exception {
        String k1 = server.publicUrl + "/k/1/api/hz/announcement/", k2 = server.publicUrl + "/k/2/api/hz/announcement/";
        post(k1 + "insert_announcement_info", "user_id=1001&branch_id=11&title=Hello");
        JsonObject page = post(k1 + "get_announcement_list", "user_id=1001&branch_id=11&page_no=1")
            .getAsJsonObject("msg").getAsJsonObject("obj").getAsJsonObject("page");
        assertEquals("Hello", page.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(0, post(k2 + "get_announcement_list", "user_id=1001&page_no=1").getAsJsonObject("obj").get("total").getAsInt());
    }

    @Test
    public void anUnknownPathIsAnError() throws Exception {
        JsonObject a = post(server.publicUrl + "/k/1/api/nothing/here", "");
        assertFalse(a.getAsJsonObject("msg").get("success").getAsBoolean());
        assertEquals(10012, a.get("code").getAsInt());
    }
}
